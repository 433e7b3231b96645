/*
 * Wraps PopupWindow so that showing it sets an anchor view's alpha to backgroundAlpha and
 * dismissing it restores alpha 1, while still passing the dismissal to a caller's listener. The
 * constructors register an internal dismiss listener on the superclass. setOnDismissListener is
 * overridden to store the caller's listener in dismissListener rather than replace that internal
 * one. The alpha changes apply only when isAnchored finds both the flag set and anchorView not
 * null.
 */
package oacg.com.pictureselectorlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class BasePopWindow extends PopupWindow
{
	private boolean anchored = false;
	private View anchorView = null;
	private float backgroundAlpha = 0.4f;
	private OnDismissListener dismissListener;

	public BasePopWindow()
	{
		super();
		setupDismissListener();
	}
	public BasePopWindow(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setupDismissListener();
	}

	public BasePopWindow(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		setupDismissListener();
	}
	public boolean isAnchored()
	{
		return anchored && anchorView != null;
	}
	public View getAnchorView()
	{
		return anchorView;
	}
	private void setupDismissListener()
	{
		super.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				setViewAlpha(1.0f);
				if (dismissListener != null)
				{
					dismissListener.onDismiss();
				}
			}
		});
	}
	private void setViewAlpha(float alpha)
	{
		if (isAnchored())
		{
			getAnchorView().setAlpha(alpha);
		}
	}
	public float getBackgroundAlpha()
	{
		return backgroundAlpha;
	}
	/**
	 * Calling super here would replace the listener that restores the alpha.
	 */
	@Override
	public void setOnDismissListener(OnDismissListener onDismissListener)
	{
		this.dismissListener = onDismissListener;
	}
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y)
	{
		super.showAtLocation(parent, gravity, x, y);
		setViewAlpha(getBackgroundAlpha());
	}
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity)
	{
		super.showAsDropDown(anchor, xoff, yoff, gravity);
		setViewAlpha(getBackgroundAlpha());
	}
}
