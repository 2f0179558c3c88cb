/*
 * Adds a small clear icon to an EditText's right compound-drawable slot and empties the text when
 * a touch is released over that icon. Every constructor calls initClearIcon, so the icon and its
 * touch listener are always installed.
 */
package bradero.hotxplayer.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import bradero.hotxplayer.R;

public class MyEditText extends EditText {

	public MyEditText(Context context) {
		super(context);
		initClearIcon();
	}
	
	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClearIcon();
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initClearIcon();
	}
	
    /**
     * Instance initializers run after the superclass constructor returns but before the
     * constructor body, so this is already set when initClearIcon runs.
     */
    private Drawable clearIcon = getResources().getDrawable(R.drawable.ic_close_small);
    
    
    void initClearIcon() {
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // Keeps the existing left, top and bottom drawables and replaces only the right one.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], clearIcon, getCompoundDrawables()[3]);
        setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				MyEditText et = MyEditText.this;
				Drawable x = et.getCompoundDrawables()[2];
				if (x == null) {
					return  false;
				}
				if (event.getAction() != MotionEvent.ACTION_UP) {
					return false;
				}
				// Clear the text when the touch ends on the right-hand clear icon
				if (event.getX() > et.getWidth()- et.getPaddingRight() - clearIcon.getIntrinsicWidth()) {
					et.setText("");
				}
				// Returns false even after clearing, so the EditText still handles the touch
				// itself for focus and cursor placement.
				return false;
			}
		});
    }
	
	
}
