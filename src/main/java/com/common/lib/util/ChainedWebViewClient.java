/*
 * Fans each WebView callback out to a primary client first and then, in the order added, to every
 * client added through addClient. Before each call the primary's handled flag is reset to false.
 * If the primary sets it to true during the call, the added clients are skipped for that event.
 * Void callbacks reach every added client. The three callbacks that return a value stop at the
 * first client that produces a non-null response or true.
 */
package com.common.lib.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;

public class ChainedWebViewClient extends WebViewClient {

	/**
	 * WebViewClient carrying a flag that the chain resets before each delegated call and reads
	 * afterwards. Setting it to true inside a callback keeps the added clients from seeing that
	 * event.
	 */
	public static class HandledFlagClient extends WebViewClient {
		protected boolean handled;
	}

	/**
	 * Always consulted before the list; the constructor installs a plain HandledFlagClient here.
	 */
	protected HandledFlagClient primary;
	/**
	 * Called in the order added. Duplicates are kept, so a client added twice is called twice.
	 */
	protected ArrayList<WebViewClient> clients;

	public ChainedWebViewClient() {
		clients = new ArrayList<WebViewClient>();
		primary = new HandledFlagClient();
	}

	public void addClient(WebViewClient client) {
		clients.add(client);
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url,
			boolean isReload) {
		// The reset comes before every delegated call, so a flag left over from an earlier event
		// cannot suppress this one.
		primary.handled = false;
		primary.doUpdateVisitedHistory(view, url, isReload);
		if (!primary.handled) {
			for (WebViewClient client : clients) {
				client.doUpdateVisitedHistory(view, url, isReload);
			}
		}
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		primary.handled = false;
		primary.onLoadResource(view, url);
		if (!primary.handled) {
			for (WebViewClient client : clients) {
				client.onLoadResource(view, url);
			}
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		primary.handled = false;
		primary.onPageFinished(view, url);
		if (!primary.handled) {
			for (WebViewClient client : clients) {
				client.onPageFinished(view, url);
			}
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		primary.handled = false;
		primary.onPageStarted(view, url, favicon);
		if (!primary.handled) {
			for (WebViewClient client : clients) {
				client.onPageStarted(view, url, favicon);
			}
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		primary.handled = false;
		primary.onReceivedError(view, errorCode, description, failingUrl);
		if (!primary.handled) {
			for (WebViewClient client : clients) {
				client.onReceivedError(view, errorCode, description, failingUrl);
			}
		}
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view,
			HttpAuthHandler handler, String host, String realm) {
		primary.handled = false;
		primary.onReceivedHttpAuthRequest(view, handler, host, realm);
		if (!primary.handled) {
			for (WebViewClient client : clients) {
				client.onReceivedHttpAuthRequest(view, handler, host, realm);
			}
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		primary.handled = false;
		primary.onReceivedSslError(view, handler, error);
		if (!primary.handled) {
			for (WebViewClient client : clients) {
				client.onReceivedSslError(view, handler, error);
			}
		}
	}

	@Override
	public void onScaleChanged(WebView view, float oldScale, float newScale) {
		primary.handled = false;
		primary.onScaleChanged(view, oldScale, newScale);
		if (!primary.handled) {
			for (WebViewClient client : clients) {
				client.onScaleChanged(view, oldScale, newScale);
			}
		}
	}

	@Override
	public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
		primary.handled = false;
		primary.onUnhandledKeyEvent(view, event);
		if (!primary.handled) {
			for (WebViewClient client : clients) {
				client.onUnhandledKeyEvent(view, event);
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		WebResourceResponse response = null;
		// Delegation only runs on Honeycomb or later. Below that the method returns null and the
		// WebView loads the request itself.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			primary.handled = false;
			response = primary.shouldInterceptRequest(view, url);
			// A response from the primary wins even when the handled flag stays false.
			if (response != null) {
				return response;
			}
			if (!primary.handled) {
				// The first non-null response ends the walk. With clients A and B, if A returns a
				// response, B never sees the request.
				for (WebViewClient client : clients) {
					response = client.shouldInterceptRequest(view, url);
					if (response != null) {
						return response;
					}
				}
			}
		}
		return null;
	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		primary.handled = false;
		boolean res = primary.shouldOverrideKeyEvent(view, event);
		// A true from the primary consumes the key event without consulting the list.
		if (res) {
			return true;
		}
		if (!primary.handled) {
			for (WebViewClient client : clients) {
				res = client.shouldOverrideKeyEvent(view, event);
				if (res) {
					return true;
				}
			}
		}
		// Returning false means no client claimed the key, so the WebView handles it.
		return false;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Same first-true-wins order as key events. Returning true tells the WebView not to load
		// the URL; reaching the end returns false, so the URL loads normally.
		primary.handled = false;
		boolean res = primary.shouldOverrideUrlLoading(view, url);
		if (res) {
			return true;
		}
		if (!primary.handled) {
			for (WebViewClient client : clients) {
				res = client.shouldOverrideUrlLoading(view, url);
				if (res) {
					return true;
				}
			}
		}
		return false;
	}

}
