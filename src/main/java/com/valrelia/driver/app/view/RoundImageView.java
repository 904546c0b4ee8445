/*
 * Draws everything as filled circles around the view's centre: onDraw paints the enabled rings
 * from outside in, taking borderThickness off the radius after each, then fills the rest with a
 * BitmapShader over the bitmap from toBitmap. The Paint and Matrix fields are reused by each draw.
 */
package com.valrelia.driver.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valrelia.driver.app.R;

/**
 * ImageView that shows its image cropped to a circle, centred in the view. The layout may give
 * a border (roundedimageview attributes): an outer ring in border_outside_color and, inside it,
 * a ring in border_inside_color, each border_thickness wide. A colour left unset draws no ring.
 */
public class RoundImageView extends ImageView {
	private int borderThickness = 0;
	private int insideColor = 0;
	private int outsideColor = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	/**
	 * Made in code: no attributes are read, so no rings are drawn.
	 */
	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		borderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		insideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		outsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		// Before the first layout the size is 0, and there is nothing to crop without an image.
		if (drawable == null || width == 0 || height == 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable, width, height);
		if (bitmap == null) {
			return;
		}
		float cx = width / 2f;
		float cy = height / 2f;
		// E.g. a 100 x 80 view with thickness 4 and both colours set: the outer ring is radius 40,
		// the inner 36, the image 32.
		float radius = Math.min(width, height) / 2f;
		paint.setShader(null);
		paint.setStyle(Paint.Style.FILL);
		if (borderThickness > 0 && outsideColor != 0) {
			paint.setColor(outsideColor);
			canvas.drawCircle(cx, cy, radius, paint);
			radius -= borderThickness;
		}
		if (borderThickness > 0 && insideColor != 0) {
			paint.setColor(insideColor);
			canvas.drawCircle(cx, cy, radius, paint);
			radius -= borderThickness;
		}
		// Rings as thick as half the shorter side leave no radius for the image, which is then
		// skipped.
		if (radius <= 0) {
			return;
		}
		// Centre-crop the image onto the circle's square.
		float diameter = radius * 2;
		// Takes the larger factor so the image covers the whole circle: a 200 x 100 bitmap into
		// diameter 64 gives max(0.32, 0.64) = 0.64, so 128 x 64, and the circle cuts off the
		// sides.
		float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
		shaderMatrix.reset();
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		// The paint's alpha also scales the shader, so an opaque colour keeps a translucent ring
		// colour from fading the image.
		paint.setColor(0xff000000);
		paint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setShader(null);
	}

	private static Bitmap toBitmap(Drawable drawable, int width, int height) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable without intrinsic size, such as a ColorDrawable, is rendered at the view's
		// size.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
