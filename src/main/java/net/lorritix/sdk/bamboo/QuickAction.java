/*
 * Builds a PopupWindow whose content is a row or column layout. Each ActionItem is inflated into
 * that track. Every item view remembers its position and action id when it is added, and on click
 * it reports them and closes the window. The window's own dismiss callback relays every close to
 * the listener that is set at that moment. The animation style is applied only when show is
 * called.
 */
package net.lorritix.sdk.bamboo;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.lorritix.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup menu of ActionItems in a row (orientation 0) or a column (orientation 1). A click on an
 * item reaches the OnActionItemClickListener and closes the popup; a touch outside or the back key
 * closes it too. Every close reaches the OnDismissListener.
 */
public class QuickAction {
	/**
	 * Any orientation other than 0 takes the vertical layouts.
	 */
	public static final int HORIZONTAL = 0;

	/** setAnimStyle: the popup pops in and out where it is shown. */
	public static final int ANIM_REFLECT = 4;

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	private PopupWindow mWindow;
	private LayoutInflater mInflater;
	private View mRootView;
	private ViewGroup mTrack;
	private int mOrientation;
	private int mAnimStyle;
	private List<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener mItemClickListener;
	private OnDismissListener mDismissListener;

	public QuickAction(Context context, int orientation) {
		mOrientation = orientation;
		mInflater = LayoutInflater.from(context);
		mRootView = mInflater.inflate(mOrientation == HORIZONTAL ? R.layout.popup_horizontal
				: R.layout.popup_vertical, null);
		// Items are added into the view with id tracks inside the inflated layout.
		mTrack = (ViewGroup) mRootView.findViewById(R.id.tracks);

		mWindow = new PopupWindow(context);
		mWindow.setContentView(mRootView);
		mWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		mWindow.setTouchable(true);
		// Because the window is focusable and outside-touchable, a touch outside it or the back
		// key dismisses the popup.
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
		// Relays each dismissal, whether from an item click, an outside touch or the back key, to
		// whatever listener is set at that time.
		mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mDismissListener != null) {
					mDismissListener.onDismiss();
				}
			}
		});
	}

	public void addActionItem(ActionItem action) {
		actionItems.add(action);

		View container = mInflater.inflate(mOrientation == HORIZONTAL ? R.layout.action_item_horizontal
				: R.layout.action_item_vertical, null);
		ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
		TextView text = (TextView) container.findViewById(R.id.tv_title);
		if (action.getIcon() != null) {
			img.setImageDrawable(action.getIcon());
		} else {
			// Without an icon the image is removed from the layout, so the title takes up its
			// room.
			img.setVisibility(View.GONE);
		}
		text.setText(action.getTitle());

		// pos is the index this item gets in actionItems and is fixed when the item is added. For
		// example, the third item added gets 2.
		final int pos = actionItems.size() - 1;
		final int actionId = action.getActionId();
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(QuickAction.this, pos, actionId);
				}
				// The window is dismissed even when no item listener is set, and that dismissal in
				// turn reaches the OnDismissListener.
				mWindow.dismiss();
			}
		});
		mTrack.addView(container);
	}

	/**
	 * Throws IndexOutOfBoundsException for a position that has not been added.
	 */
	public ActionItem getActionItem(int pos) {
		return actionItems.get(pos);
	}

	/**
	 * Only read inside show, so it has to be set before show is called.
	 */
	public void setAnimStyle(int style) {
		mAnimStyle = style;
	}

	/** Shows the popup at (x, y) of the anchor's window. */
	public void show(View anchor, int x, int y) {
		// Any other style leaves the window's animation as it is.
		if (mAnimStyle == ANIM_REFLECT) {
			mWindow.setAnimationStyle(R.style.Animations_PopUpMenu_Reflect);
		}
		// With NO_GRAVITY, x and y give the popup's top-left corner in the anchor's window.
		mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		mDismissListener = listener;
	}
}
