/*
 * Checks two custom views by measuring and touching them directly under Robolectric: MyEditText
 * clearing its text on a touch, and SquareImageView's measured height.
 */
package bradero.hotxplayer.views;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private String touch(int action, float x) {
		MyEditText editText = new MyEditText(app);
		editText.setText("song");
		editText.setLayoutParams(new ViewGroup.LayoutParams(300, 60));
		editText.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
		// Layout gives the view its 300 by 60 bounds so the touch x falls inside it; y 30 is the
		// vertical middle.
		editText.layout(0, 0, 300, 60);
		editText.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 30, 0));
		return editText.getText().toString();
	}

	@Test
	public void myEditTextClearsOnlyOnATapEndingOnTheClearIcon() {
		// Only an ACTION_UP near the right edge (x 295 of 300) clears the text; an up further left
		// or a bare ACTION_DOWN at 295 keeps it.
		assertEquals("", touch(MotionEvent.ACTION_UP, 295));
		assertEquals("song", touch(MotionEvent.ACTION_UP, 100));
		assertEquals("song", touch(MotionEvent.ACTION_DOWN, 295));
	}

	@Test
	public void squareImageViewIsAsHighAsItIsWide() {
		SquareImageView view = new SquareImageView(app);
		// Exactly 120 wide by 80 high still measures 120 high, so the height follows the width.
		view.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
		assertEquals(120, view.getMeasuredWidth());
		assertEquals(120, view.getMeasuredHeight());
	}
}
