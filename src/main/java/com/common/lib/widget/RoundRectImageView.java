/*
 * Draws the image through a bitmap shader, center-cropped into the padded content area. The result
 * is clipped to a rounded rectangle, with chosen corners left square, or to a circle. Each image
 * setter turns its input into a Bitmap and calls updateShader, which builds the shader, content
 * rect and matrix once the view has a size. onSizeChanged repeats that work, and onDraw only
 * paints with the prepared paint. The scale type is fixed to CENTER_CROP, and adjustViewBounds
 * can't be enabled.
 */
package com.common.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import app.res.StyleableAttrs;
import com.common.lib.util.DensityUtil;

/**
 * 支持指定圆角的 ImageView。
 */
public class RoundRectImageView extends androidx.appcompat.widget.AppCompatImageView {

	/**
	 * The only scale type accepted; setScaleType throws for any other.
	 */
	private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;
	private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
	private static final int DEFAULT_RADIUS = DensityUtil.dpToPx(8f);

	private final RectF contentRect = new RectF();
	private final Matrix shaderMatrix = new Matrix();
	private final Paint paint = new Paint();

	/**
	 * 水平圆角。
	 */
	private float radiusX = DEFAULT_RADIUS;
	/**
	 * 垂直圆角。
	 */
	private float radiusY = DEFAULT_RADIUS;
	/**
	 * 矩形(0)或圆形(1)
	 */
	private int mode = 0;
	/**
	 * 圆角位置: LT RT LB RB
	 */
	private boolean[] corners = {true, true, true, true};
	/**
	 * False until init runs. Before then, updateShader only sets pendingUpdate, and init replays
	 * it. Neither field has an initializer, so a value set by a call during the superclass
	 * constructor is not reset afterwards.
	 */
	private boolean ready;
	private boolean pendingUpdate;
	private float circleRadius;
	private Bitmap bitmap;
	private int bitmapHeight;
	private int bitmapWidth;

	private BitmapShader shader;
	private ColorFilter colorFilter;

	public RoundRectImageView(Context context) {
		super(context);
		init();
	}

	public RoundRectImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.ROUND_RECT_IMAGE_VIEW, defStyleAttr, 0);

		mode = array.getInt(StyleableAttrs.ROUND_RECT_IMAGE_VIEW_MODE, 0);
		if(mode != 1) {
			mode = 0;
		}

		// The common radius sets both axes, then the per-axis attributes override it, each
		// defaulting to the value read before it.
		radiusX = radiusY = array.getDimension(StyleableAttrs.ROUND_RECT_IMAGE_VIEW_RADIUS, DEFAULT_RADIUS);
		radiusX = array.getDimension(StyleableAttrs.ROUND_RECT_IMAGE_VIEW_RADIUS_X, radiusX);
		radiusY = array.getDimension(StyleableAttrs.ROUND_RECT_IMAGE_VIEW_RADIUS_Y, radiusY);

		// Corner mask: bit 1 is left-top, 2 right-top, 4 left-bottom, 8 right-bottom. The default
		// 15 rounds all four.
		int cornerParam = array.getInt(StyleableAttrs.ROUND_RECT_IMAGE_VIEW_CORNERS, 15);
		setCorners((cornerParam & 0x01) > 0, (cornerParam & 0x02) > 0, (cornerParam & 0x04 ) > 0, (cornerParam & 0x08 ) > 0);

		array.recycle();

		init();
	}

	/**
	 * A BitmapDrawable gives its bitmap directly. A ColorDrawable is painted into a 2x2 bitmap
	 * that the shader matrix scales up, and any other drawable is rendered at its intrinsic size.
	 * A drawable without a positive intrinsic size makes createBitmap throw; the exception is
	 * printed and null returned, so nothing is drawn.
	 */
	private Bitmap toBitmap(Drawable drawable) {
		if(drawable == null) {
			return null;
		} else if(drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}

		try {
			Bitmap bitmap;
			if(drawable instanceof ColorDrawable) {
				bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
			} else {
				bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
			}

			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			return bitmap;
		} catch(Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}

	private void init() {
		super.setScaleType(SCALE_TYPE);

		ready = true;

		if(pendingUpdate) {
			updateShader();
			pendingUpdate = false;
		}
	}

	private void updateShader() {
		if(!ready) {
			pendingUpdate = true;
			return;
		}

		// Returns only when both sides are 0; onSizeChanged calls this again after layout.
		if(getWidth() == 0 && getHeight() == 0) {
			return;
		}

		// Redraws so the old image disappears, since onDraw draws nothing without a bitmap.
		if(bitmap == null) {
			invalidate();
			return;
		}

		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint.setAntiAlias(true);
		paint.setShader(shader);

		bitmapHeight = bitmap.getHeight();
		bitmapWidth = bitmap.getWidth();

		contentRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());

		// Radius for circle mode: half the shorter side of the content rect.
		circleRadius = Math.min(contentRect.height() / 2f, contentRect.width() / 2f);

		updateMatrix();
		invalidate();
	}

	/**
	 * Center-crop: the side that would fall short is scaled to fit exactly, and the other
	 * overflows equally at both ends. For a 400x200 bitmap in a 100x100 area, 400*100 > 100*200,
	 * so scale = 100/200 = 0.5. Width then becomes 200 and dx = (100 - 200)/2 = -50, which
	 * (int)(dx + 0.5f) truncates to -49 before contentRect.left is added.
	 */
	private void updateMatrix() {
		shaderMatrix.set(null);
		float scale;
		float dx = 0, dy = 0;

		if(bitmapWidth * (float)contentRect.height() > contentRect.width() * (float)bitmapHeight) {
			scale = contentRect.height() / (float)bitmapHeight;
			dx = (contentRect.width() - bitmapWidth * scale) * 0.5f;
		} else {
			scale = contentRect.width() / (float)bitmapWidth;
			dy = (contentRect.height() - bitmapHeight * scale) * 0.5f;
		}

		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate((int)(dx + 0.5f) + contentRect.left, (int)(dy + 0.5f) + contentRect.top);

		shader.setLocalMatrix(shaderMatrix);
	}

	/**
	 * 设置圆角位置
	 * @param leftTop true 左上角显示圆角
	 * @param rightTop true 右上角显示圆角
	 * @param leftBottom true 左下角显示圆角
	 * @param rightBottom true 右下角显示圆角
	 */
	public void setCorners(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
		corners = new boolean[]{leftTop, rightTop, leftBottom, rightBottom};
		invalidate();
	}

	/**
	 * Smallest of the four paddings.
	 */
	public int getPadding() {
		return Math.min(Math.min(Math.min( getPaddingLeft(), getPaddingTop()), getPaddingRight()), getPaddingBottom());
	}

	@Override
	public ScaleType getScaleType() {
		return SCALE_TYPE;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(bitmap == null) {
			return;
		}

		if(mode == 0) {
			// round rect
			canvas.drawRoundRect(contentRect, radiusX, radiusY, paint);

			// square corner
			float radius = Math.max(radiusX, radiusY);
			if(!corners[0]) {
				canvas.drawRect(contentRect.left, contentRect.top, contentRect.left + radius, contentRect.top + radius, paint);
			}
			if(!corners[1]) {
				canvas.drawRect(contentRect.right - radius, contentRect.top, contentRect.right, contentRect.top + radius, paint);
			}
			if(!corners[2]) {
				canvas.drawRect(contentRect.left, contentRect.bottom - radius, contentRect.left + radius, contentRect.bottom, paint);
			}
			if(!corners[3]) {
				canvas.drawRect(contentRect.right - radius, contentRect.bottom - radius, contentRect.right, contentRect.bottom, paint);
			}
		} else {
			// circle
			canvas.drawCircle(contentRect.centerX(), contentRect.centerY(), circleRadius, paint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateShader();
	}


	@Override
	public void setAdjustViewBounds(boolean adjustViewBounds) {
		// Only enabling throws; false is accepted and ignored.
		if(adjustViewBounds) {
			throw new IllegalArgumentException("adjustViewBounds not supported.");
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// The filter goes on the shader paint, the only thing onDraw uses.
		if(cf == this.colorFilter) {
			return;
		}

		this.colorFilter = cf;
		paint.setColorFilter(this.colorFilter);
		invalidate();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		bitmap = bm;
		updateShader();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		bitmap = toBitmap(drawable);
		updateShader();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		bitmap = toBitmap(getDrawable());
		updateShader();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		// A null uri clears the bitmap.
		bitmap = uri != null ? toBitmap(getDrawable()) : null;
		updateShader();
	}

	/**
	 * Any value other than 1 selects the rounded rectangle.
	 */
	public void setMode(int mode) {
		this.mode = mode == 1 ? 1 : 0;
		invalidate();
	}

	/**
	 * 设置圆角。
	 * @param radii 圆角大小，单位：px。
	 */
	public void setRadii(float radii) {
		// Radius in pixels for both axes. The squares that onDraw draws over unrounded corners use
		// this size too.
		radiusX = radiusY = radii;
		invalidate();
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		if(scaleType != SCALE_TYPE) {
			throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
		}
	}
}
