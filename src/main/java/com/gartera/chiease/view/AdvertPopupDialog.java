/*
 * Shows an advert as a full-window image dialog, built on SingleInstanceDialog. showIfNeeded
 * records in preferences the day and the show count as a JSON pair, limiting the popup to two
 * showings per local calendar day. Tapping the image opens the advert, reports the click and
 * closes the dialog. Tapping outside the image only closes it.
 */
package com.gartera.chiease.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.callback.Action;
import app.res.image.loader.ImageLoader2;

import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.ImageOnlyBinding;
import com.gartera.chiease.model.Advert;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.util.PrefsUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AdvertPopupDialog extends SingleInstanceDialog {
	private Advert advert;
	private ImageOnlyBinding binding;

	public AdvertPopupDialog(@NonNull Context context, Advert advert) {
		super(context);
		this.advert = advert;
		advert.setOpenUrlWithTitle(false);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(0x3f000000));
		}
	}

	public static void showIfNeeded(Context context, Advert advert) {
		// The day key uses the default locale and the device clock, so the daily count resets when
		// the local date changes.
		String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
		String shownState = PrefsUtil.getString(context, "key_popup_advert_shown");
		Gson gson = new Gson();
		// Shows the dialog, stores today with the given count, and logs a separate event for one
		// target type; every branch below that shows the popup goes through here.
		Action<Integer> onShown = count -> {
			new AdvertPopupDialog(context, advert).show();
			PrefsUtil.putString(context, "key_popup_advert_shown", gson.toJson(new Pair<>(today, count)));
			if ("simpleCourse".equals(advert.getTargetType())) {
				AnalyticsUtil.logEvent("trial_popup");
			}
		};
		if (TextUtils.isEmpty(shownState)) {
			onShown.accept(1);
			return;
		}
		// Stored state is a Gson-serialized Pair, read back with a TypeToken so first is the day
		// string and second the count.
		Pair<String, Integer> pair = gson.fromJson(shownState, new TypeToken<Pair<String, Integer>>() {
		}.getType());
		// Same day: shown once, so show again and store 2; at 2 nothing happens. Different day:
		// start over at 1. So the popup appears at most twice a day.
		if (today.equals(pair.first)) {
			if (pair.second == 1) {
				onShown.accept(2);
			}
		} else {
			onShown.accept(1);
		}

	}

	private void onCloseClicked(View v) {
		dismiss();
	}

	private void onAdvertClicked(View v) {
		// The advert comes from the tag set in createContentView.
		Advert advert = (Advert) v.getTag();
		// Navigation runs first, then the click is reported to the server without a callback, and
		// the analytics event uses the advert's Chinese title.
		advert.go(v.getContext());
		new MiscServerApi(v.getContext(), true).clickAdvert(advert.getAdvertId(), null);
		AnalyticsUtil.logEventWithPairs("advert_click", "name", advert.getTitleMulti().getZh());
		dismiss();
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
		binding = ImageOnlyBinding.inflate(inflater, parent, false);
		ImageLoader2.load(advert.getAdvertImg(), binding.imageView);
		// The root fills the area around the image, so a tap outside the image dismisses, while
		// the image's own listener below handles taps on it.
		binding.getRoot().setOnClickListener(this::onCloseClicked);
		binding.imageView.setTag(advert);
		binding.imageView.setOnClickListener(this::onAdvertClicked);
		return binding.getRoot();
	}
}
