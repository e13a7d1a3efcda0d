package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field used for the comment, message and remark inputs. It behaves exactly as an EditText.
 */
public class MyEditView extends EditText {

	public MyEditView(Context context) {
		super(context);
	}

	public MyEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
