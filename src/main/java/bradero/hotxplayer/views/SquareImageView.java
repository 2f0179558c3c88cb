/*
 * ImageView that keeps whatever width normal measuring produces and forces its height to match, so
 * it always lays out as a square.
 */
package bradero.hotxplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

	public SquareImageView(Context context) {
		super(context);
	}
	
	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int width = getMeasuredWidth();
		// Height is taken from the measured width, so a 120-pixel-wide view becomes 120 by 120
		// whatever height was requested.
		setMeasuredDimension(width, width);
	}
}
