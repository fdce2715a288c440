/*
 * Shows a draggable floating button over the host activity, opens a quick-action menu when it is
 * tapped, and polls a notice endpoint to show a count badge and a summary bubble. The constructor
 * scales the sizes, reads the saved position, inflates the shared static button view, adds it to
 * the window manager, and starts the polling loop. Touch handling moves the window's layout params
 * directly; the edge, top and return animations change the same params on every frame. State is
 * shared through the static view, the menu flag, and the isDestroyed flag, which ends the polling.
 */
package net.lorritix.sdk.bamboo;

import android.app.Activity;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.lorritix.sdk.BamBooSDK;
import net.lorritix.sdk.R;
import net.lorritix.sdk.dialogs.DialogContentPolicy;
import net.lorritix.sdk.dialogs.DialogPayment;
import net.lorritix.sdk.utils.AlertUtils;
import net.lorritix.sdk.utils.ServiceHelper;
import net.lorritix.sdk.utils.Utils;

import org.json.JSONObject;

public class MyBamBooButton {

	/**
	 * Sizes in dp until the constructor multiplies them by density; after that they are pixels.
	 * For example, at density 3 the button becomes 150 px and the summary width 750 px.
	 */
	int buttonSize = 50;
	int textSummaryHeight = 40;
	int textSummaryMargin = 3;
	int textSummaryWidth = 250;
	/**
	 * Delay between notice polls in milliseconds: 3,000,000 ms is 50 minutes.
	 */
	int timeRequestNotify = 3000000;

	Activity mActivity;
	/**
	 * Static, so every instance shares it and the static show() acts on whichever view was
	 * inflated last; each new instance replaces it in initView.
	 */
	static View supportView;

	/**
	 * Set by onDestroy and checked before each poll is rescheduled, which ends the getNotify loop.
	 */
	boolean isDestroyed = false;
	boolean isPendingShow = false;
	int mPositionX = 0;
	int mPositionY = 0;
	float density;
	int screenWidth;
	int screenHeight;

	/**
	 * Start and target of moveToTop, kept in fields so that moveToCurrent can play the same path
	 * in reverse.
	 */
	int currentX = 0;
	int currentY = 0;
	int nextX = 0;
	int nextY = 0;

	/**
	 * Offset of the finger inside the button at ACTION_DOWN, so a drag keeps the same point of the
	 * button under the finger.
	 */
	float deltaX;
	float deltaY;
	long timeTouchDown;

	private static final int ID_GIFTCODE = 1;
	private static final int ID_ACCOUNT = 2;
	private static final int ID_NEWS = 3;
	private static final int ID_FANPAGE = 4;
	private static final int ID_TOP_UP = 5;
	private static final int ID_HIDE = 6;

	View notificationView;

	int mStatusBarHeight;
	/**
	 * 1 while the quick-action popup is open; a tap is ignored until a menu item or dismissal sets
	 * it back to 0.
	 */
	int menuShown = 0;

	public MyBamBooButton(Activity activity) {
		mActivity = activity;

		// The order matters: the sizes must be in pixels before any layout maths, and initView
		// must create supportView before attachView adds it and before getNotify writes to it.
		density =mActivity.getResources().getDisplayMetrics().density;
		buttonSize = (int) (buttonSize * density);
		textSummaryHeight = (int) (textSummaryHeight * density);
		textSummaryMargin = (int) (textSummaryMargin * density);
		textSummaryWidth = (int) (textSummaryWidth * density);

		screenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
		screenHeight = mActivity.getResources().getDisplayMetrics().heightPixels;

		mPositionX = Utils.getMySohaButtonPositionX(mActivity);
		mPositionY = Utils.getMySohaButtonPositionY(mActivity);

		getStatusBarHeight();

		initView();
		attachView();
		getNotify();
	}

	/**
	 * Takes the top of the decor view's visible frame as the status bar height; the drag and tap
	 * paths subtract it from raw screen y.
	 */
	public void getStatusBarHeight() {
		Rect rectangle = new Rect();
		Window window = mActivity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		mStatusBarHeight = rectangle.top;
	}

	public void initView() {
		supportView = LayoutInflater.from(mActivity).inflate(
				R.layout.support_button, null);

		// A down event records the time and offset, a move drags the window, and an up event
		// either opens the menu (a tap under 110 ms) or snaps the button to the nearer edge. It
		// returns true so that the view receives the whole gesture.
		supportView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// get the initial state (when user drops it, we animate the
					// view to the closest edge)
					timeTouchDown = System.currentTimeMillis();

					// coordinate of the point you press in the view
					deltaX = event.getX();
					deltaY = event.getY();

				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// coordinate of the view when you dragging
					float x = event.getRawX() - deltaX;
					float y = event.getRawY() - deltaY;

					// Raw coordinates are screen-based, so the status bar height is taken off y
					// before it is used as the window's y. The clamps below keep the whole button
					// on screen, from 0 to screen size minus buttonSize on each axis.
					y -= mStatusBarHeight;
					// limit the bound of draggable box
					if (x < 0)
						x = 0;
					if (x > (screenWidth - buttonSize))
						x = (screenWidth - buttonSize);
					if (y < 0)
						y = 0;
					if (y > (screenHeight - buttonSize))
						y = (screenHeight - buttonSize);

					// update position of the view
					WindowManager.LayoutParams mLP = (WindowManager.LayoutParams) supportView
							.getLayoutParams();
					mLP.x = (int) x;
					mLP.y = (int) y;

					supportView.setLayoutParams(mLP);
					WindowManager manager = mActivity.getWindowManager();
					// The params object is changed in place, and updateViewLayout is what makes
					// the window manager move the floating view.
					manager.updateViewLayout(supportView, mLP);
				}

				else if (event.getAction() == MotionEvent.ACTION_UP) {
					// a short tap opens the menu, a longer press snaps to the edge
					if (System.currentTimeMillis() - timeTouchDown < 110) {
						if (menuShown == 0) {
						menuShown = 1;
						float x = event.getRawX() - deltaX;
						float y = event.getRawY() - deltaY;
						y -= mStatusBarHeight;

						WindowManager.LayoutParams mLP = (WindowManager.LayoutParams) supportView
								.getLayoutParams();
						mLP.x = (int) x;
						mLP.y = (int) y;
						int xView = 0;
						int yView = 0;
						Log.e("XXXX", mLP.x + "");
						Log.e("YYYY", mLP.y + "");
						// At the left edge (x of 0) the popup opens 100 px to the right of the
						// button; otherwise it opens 650 px to its left. In both cases it sits 70
						// px above the button.
						if (mLP.x == 0) {
							xView = mLP.x + 100;
							yView = mLP.y - 70;
						} else {
							xView = mLP.x - 650;
							yView = mLP.y - 70;
						}
						final QuickAction quickAction = new QuickAction(mActivity,
								QuickAction.HORIZONTAL);
						ActionItem accountItem = new ActionItem(ID_ACCOUNT,
								"Tài Khoản", mActivity
								.getApplicationContext().getResources()
								.getDrawable(R.drawable.menu_down_arrow));
						ActionItem giftcodeItem = new ActionItem(ID_GIFTCODE,
								"Gifcode", mActivity
								.getApplicationContext().getResources()
								.getDrawable(R.drawable.menu_up_arrow));
						ActionItem newsItem = new ActionItem(ID_NEWS,
								"Tin Tức", mActivity
								.getApplicationContext().getResources()
								.getDrawable(R.drawable.menu_search));
						ActionItem fanPageItem = new ActionItem(ID_FANPAGE,
								"FanPage", mActivity
								.getApplicationContext().getResources()
								.getDrawable(R.drawable.menu_info));
						ActionItem topUpItem = new ActionItem(ID_TOP_UP,
								"Nạp Thẻ", mActivity
								.getApplicationContext().getResources()
								.getDrawable(R.drawable.menu_eraser));
						ActionItem hideItem = new ActionItem(ID_HIDE,
								"Ẩn", mActivity
								.getApplicationContext().getResources()
								.getDrawable(R.drawable.menu_ok));

						quickAction.addActionItem(accountItem);
						quickAction.addActionItem(giftcodeItem);
						quickAction.addActionItem(newsItem);
						quickAction.addActionItem(fanPageItem);
						quickAction.addActionItem(topUpItem);
						quickAction.addActionItem(hideItem);

						
						// Screen width is read again here, so the account page's screenWidth query
						// parameter uses the current value.
						screenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
						
						quickAction
								.setAnimStyle(QuickAction.ANIM_REFLECT);
						quickAction
								.show(mActivity.getWindow()
										.getDecorView().getRootView(),
										xView, yView); // show the popup
						// window
						
						Log.e("TITLE","TITLE"+quickAction.getActionItem(1).getTitle());
						quickAction
								.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

							@Override
							public void onItemClick(QuickAction source,
									int pos, int actionId) {
								// Each item hides the button and clears menuShown before it acts.
								// The fan page item opens a URL in a browser; the giftcode,
								// account and news items load a server page in a
								// DialogContentPolicy, with the default SOAP parameters appended
								// to the query.
								if (actionId == ID_FANPAGE) {
									MyBamBooButton.this.hide();
									menuShown = 0;
									Intent browserIntent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("https://www.facebook.com/example-game-page/"));
									mActivity.startActivity(browserIntent);
								} else if (actionId == ID_GIFTCODE) {
									MyBamBooButton.this.hide();
									menuShown = 0;
									String url = "http://sdk.game.example/Gifcode.aspx"
											+ "?type=gifcode"
											+ Utils.createDefaultSOAPParams(mActivity);
									new DialogContentPolicy(mActivity, url, "Gifcode");
								}

								else if (actionId == ID_ACCOUNT) {
									MyBamBooButton.this.hide();
									menuShown = 0;
									
										String url = "http://sdk.game.example/Account.aspx"
												+ "?type=account"
												+ Utils.createDefaultSOAPParams(mActivity)
												+ "&screenWidth="+screenWidth+"&screenHeight="+screenHeight;
										new DialogContentPolicy(mActivity, url,
												"Tài Khoản");										
								} else if (actionId == ID_NEWS) {
									MyBamBooButton.this.hide();										
									menuShown = 0;									
									String url = "http://sdk.game.example/News.aspx"
											+ "?type=gifcode"
											+ Utils.createDefaultSOAPParams(mActivity);
									new DialogContentPolicy(mActivity, url,
											"Tin Tức");
								} else if (actionId == ID_TOP_UP) {
									MyBamBooButton.this.hide();
									menuShown = 0;										
									// Top-up uses the SDK payment flow, and mOnPayListener below
									// handles its result.
									BamBooSDK.pay(mOnPayListener);
								} 
								else {

									// The hide item clears the flag first and hides the button
									// only after the user confirms; a second one-button alert then
									// closes with the button still hidden.
									menuShown = 0;
									AlertUtils
											.vOpenAlert(
													mActivity,
													"Bạn có chắc chắn muốn ẩn nút chức năng?",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															MyBamBooButton.this
																	.hide();
															AlertUtils
																	.vOpenAlert1Button(
																			mActivity,
																			"Nút chức năng sẽ hiện sau khi bạn khởi động lại!",
																			new DialogInterface.OnClickListener() {
																				@Override
																				public void onClick(
																						DialogInterface dialog,
																						int which) {
																					MyBamBooButton.this
																					.hide();	
																				}
																			});
														}
													});
								}

							}
						});

						quickAction
								.setOnDismissListener(new QuickAction.OnDismissListener() {
									@Override
									public void onDismiss() {
										// Dismissing the popup without choosing an item must also
										// clear the flag, or later taps would be ignored.
										menuShown = 0;
									}
								});

						}}
					
					else {
						// Presses of 110 ms or longer count as drags and end with the button
						// sliding to the nearer side.
						moveToEdge();
					}

				}
				return true;
			}
		});
	}

	public void attachView() {
		// The view is added only up to API level M (23); above that the button is inflated but
		// never attached, and onDestroy's parent check then skips removal.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
			WindowManager manager = (WindowManager) mActivity
					.getApplicationContext().getSystemService(
							Service.WINDOW_SERVICE);
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSPARENT);
			// With left/top gravity, x and y are pixel offsets from the top-left corner, so 0
			// means flush with the left edge; showSummaryNotify depends on this.
			params.gravity = Gravity.LEFT | Gravity.TOP;
			params.x = mPositionX;
			params.y = mPositionY;
			manager.addView(supportView, params);
		}
	}

	public void getNotify() {
		// The HTTP request runs on a worker thread, and parsing and view updates go back to the UI
		// thread because views may only be touched there.
		new Thread(new Runnable() {
			public void run() {
				String response = ServiceHelper.get("http://sdk.game.example/api/GetNoticeFromServer"
						+ "?user_id="
						+ Utils.getUserId(mActivity)
						+ "&app_key="
						+ Utils.getAppId(mActivity)
						+ "&counter=1&token="
						+ Utils.getSoapAccessToken(mActivity)
						+ "&device_type=android&sdk_version="
						+ Utils.getSdkVersion(mActivity)
						+ "&server_id="
						+ Utils.GetServerId(mActivity)
						+ "&game_version="
						+ Utils.getGameVersion(mActivity));

				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A null response skips parsing, but the next poll is scheduled anyway,
						// since the reschedule comes after the try.
						if (response != null) {
							try {
								JSONObject jsonObject = new JSONObject(response);
								int count = jsonObject.getJSONObject("result")
										.getInt("total");

								// A positive result.total shows the count badge; zero or a
								// negative total hides it.
								if (count > 0) {
									supportView
											.findViewById(R.id.tv_notify)
											.setVisibility(View.VISIBLE);
									((TextView) supportView
											.findViewById(R.id.tv_notify))
											.setText(count + "");
								} else {
									supportView.findViewById(R.id.tv_notify)
											.setVisibility(View.GONE);
								}

								String summaryTitle = jsonObject
										.getJSONObject("result").getString(
												"summary_text");
								if (summaryTitle != null
										&& summaryTitle.length() > 0) {
									showSummaryNotify(summaryTitle);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// The Handler is created inside the UI-thread runnable, so it uses the
						// main looper; the loop goes on every timeRequestNotify until isDestroyed
						// is set.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (!isDestroyed) {
									getNotify();
								}
							}
						}, timeRequestNotify);
					}
				});
			}
		}).start();
	}

	/**
	 * Slides the button to whichever side is nearer and keeps its current y. For example, with a
	 * 1080 px screen, a 150 px button and x of 700, the right margin is 1080 - 150 - 700 = 230, so
	 * 700 >= 230 and the button moves right to 930.
	 */
	public void moveToEdge() {
		final WindowManager manager = (WindowManager) mActivity
				.getApplicationContext().getSystemService(Service.WINDOW_SERVICE);
		Log.e("stk", "movetoEdgeeeeeeeeeeeeeeeeeee");
		WindowManager.LayoutParams mLPMoveToEdge = (WindowManager.LayoutParams) supportView
				.getLayoutParams();
		final int marginLeft = mLPMoveToEdge.x;
		final int marginTop = mLPMoveToEdge.y;

		// Ties go right, because the test below is >=.
		int marginRight = screenWidth - buttonSize - mLPMoveToEdge.x;

		Animation mAnimation;
		if (marginLeft >= marginRight) {
			mAnimation = new Animation() {
				@Override
				protected void applyTransformation(float interpolatedTime,
						Transformation t) {
					super.applyTransformation(interpolatedTime, t);
					WindowManager.LayoutParams mLP = (WindowManager.LayoutParams) supportView
							.getLayoutParams();
					// Interpolates x from the starting margin to the right edge. The overshoot
					// interpolator briefly carries it past the target before it settles.
					mLP.x = (int) (marginLeft + (screenWidth - buttonSize - marginLeft)
							* interpolatedTime);
					manager.updateViewLayout(supportView,
							supportView.getLayoutParams());
					// The saved position is the final resting point: x is screenWidth -
					// buttonSize, and y works out to marginTop. Saving it on every frame stores
					// the same values each time.
					int positionX = marginLeft + (screenWidth - buttonSize - marginLeft);

					int positionY = screenHeight
							- buttonSize
							- (screenHeight - buttonSize - marginTop);
					Log.e("stk", "X:" + positionX + "Y:" + positionY);
					Utils.vSaveMySohaButtonPosition(mActivity, positionX,
							positionY);
				}
			};
		} else {
			mAnimation = new Animation() {

				@Override
				protected void applyTransformation(float interpolatedTime,
						Transformation t) {
					super.applyTransformation(interpolatedTime, t);
					WindowManager.LayoutParams mLP = (WindowManager.LayoutParams) supportView
							.getLayoutParams();
					// Moves x from marginLeft down to 0 for the left side; the saved x is always
					// 0.
					mLP.x = (int) (marginLeft - marginLeft * interpolatedTime);
					manager.updateViewLayout(supportView,
							supportView.getLayoutParams());
					int positionX = marginLeft - marginLeft;

					int positionY = screenHeight
							- buttonSize
							- (screenHeight - buttonSize - marginTop);

					Utils.vSaveMySohaButtonPosition(mActivity, positionX,
							positionY);
				}
			};
		}

		mAnimation.setDuration(1000);
		mAnimation.setInterpolator(new OvershootInterpolator());
		// The animation runs on an inner view only to get frame callbacks; the visible movement
		// comes from updateViewLayout on each frame.
		supportView.findViewById(R.id.rl_support_button).startAnimation(
				mAnimation);
	}

	public void moveToTop() {
		Log.e("stk", "moveToTop");
		currentX = ((WindowManager.LayoutParams) supportView.getLayoutParams()).x;
		currentY = ((WindowManager.LayoutParams) supportView.getLayoutParams()).y;
		// The target is horizontally centred, 10 px below the top of the window area; for example,
		// (1080 - 150) / 2 gives x = 465.
		nextX = screenWidth / 2 - buttonSize / 2;
		nextY = 10;

		Animation mAnimation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				super.applyTransformation(interpolatedTime, t);
				WindowManager.LayoutParams mLP = (WindowManager.LayoutParams) supportView
						.getLayoutParams();
				mLP.x = (int) (currentX + (nextX - currentX)
						* interpolatedTime);
				mLP.y = (int) (currentY + (nextY - currentY)
						* interpolatedTime);
				WindowManager manager = (WindowManager) mActivity
						.getApplicationContext().getSystemService(
								Service.WINDOW_SERVICE);
				manager.updateViewLayout(supportView,
						supportView.getLayoutParams());
			}
		};
		mAnimation.setDuration(1000);
		mAnimation.setInterpolator(new OvershootInterpolator());
		supportView.findViewById(R.id.rl_support_button).startAnimation(
				mAnimation);
	}

	/**
	 * Plays moveToTop's path in reverse, from nextX/nextY back to currentX/currentY. It relies on
	 * moveToTop having set those fields; if it has not, they are still 0.
	 */
	public void moveToCurrent() {
		Log.e("stk", "moveToCurrent");
		Animation mAnimation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				super.applyTransformation(interpolatedTime, t);
				WindowManager.LayoutParams mLP = (WindowManager.LayoutParams) supportView
						.getLayoutParams();
				mLP.x = (int) (nextX + (currentX - nextX)
						* interpolatedTime);
				mLP.y = (int) (nextY + (currentY - nextY)
						* interpolatedTime);
				WindowManager manager = (WindowManager) mActivity
						.getApplicationContext().getSystemService(
								Service.WINDOW_SERVICE);
				manager.updateViewLayout(supportView,
						supportView.getLayoutParams());
			}
		};
		mAnimation.setDuration(1000);
		mAnimation.setInterpolator(new OvershootInterpolator());
		supportView.findViewById(R.id.rl_support_button).startAnimation(
				mAnimation);
	}

	public void showSummaryNotify(String text) {
		final FrameLayout viewSummaryNotify = (FrameLayout) LayoutInflater
				.from(mActivity).inflate(R.layout.row_summary_notify, null);
		((TextView) viewSummaryNotify.findViewById(R.id.tv_summary))
				.setText(text);

		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSPARENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;

		int positionX = ((WindowManager.LayoutParams) supportView
				.getLayoutParams()).x;
		int positionY = ((WindowManager.LayoutParams) supportView
				.getLayoutParams()).y;
		// The bubble is shown only when the button is docked at exactly the left edge (x 0) or the
		// right edge (x screenWidth - buttonSize); anywhere between, the method returns without
		// adding it.
		if (positionX == 0) {
			params.x = buttonSize + textSummaryMargin;
			// Centres the bubble vertically on the button. For example, at density 3 with y 300:
			// 300 + 75 - 60 = 315.
			params.y = (positionY + (buttonSize / 2) - (textSummaryHeight / 2));
			viewSummaryNotify.findViewById(R.id.tv_summary).setBackgroundResource(R.drawable.bg_summary_left);
		} else if (positionX == (screenWidth - buttonSize)) {
			// On the right side the bubble ends textSummaryMargin to the left of the button, so
			// its width is subtracted from the button's x.
			params.x = positionX - textSummaryWidth - textSummaryMargin;
			params.y = (positionY + (buttonSize / 2) - (textSummaryHeight / 2));
			viewSummaryNotify.findViewById(R.id.tv_summary).setBackgroundResource(R.drawable.bg_summary_right);
		} else {
			return;
		}

		final WindowManager manager = (WindowManager) mActivity.getApplicationContext().getSystemService(Service.WINDOW_SERVICE);
		manager.addView(viewSummaryNotify, params);
		// Fades from full to 30% opacity over two seconds, then removes the bubble window when the
		// animation ends.
		AlphaAnimation mAlphaAnimation = new AlphaAnimation(1f, 0.3f);
		mAlphaAnimation.setDuration(2000);

		mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				manager.removeView(viewSummaryNotify);
			}
		});

		viewSummaryNotify.findViewById(R.id.tv_summary).startAnimation(
				mAlphaAnimation);
	}

	public void hide() {
		supportView.setVisibility(View.GONE);
	}

	public static void show() {
		// Static, so it acts on the most recently inflated button, whichever instance hid it.
		if (supportView.getVisibility() == View.GONE) {
			supportView.setVisibility(View.VISIBLE);
		}
	}

	public void setPendingShow(boolean isPendingShow) {
		this.isPendingShow = isPendingShow;
	}

	public boolean getPendingShow() {
		return isPendingShow;
	}

	public void onDestroy() {
		// Setting the flag first stops the next scheduled poll. A parent exists only if attachView
		// added the view, so the removal is skipped otherwise.
		isDestroyed = true;
		supportView.setVisibility(View.GONE);
		if (supportView.getParent() != null) {
			((WindowManager) mActivity.getApplicationContext().getSystemService(Service.WINDOW_SERVICE)).removeView(supportView);
		}
	}

	private DialogPayment.OnPayServerSideListener mOnPayListener = new DialogPayment.OnPayServerSideListener() {
		@Override
		public void onPaySuccessful(final String orderId,
				final DialogPayment.OnTransactInGameListener onTransactInGameListener) {

			// On success it shows a toast with the order id and, after 3000 ms on a main-thread
			// Handler, reports the order to the in-game listener.
			Utils.toast(mActivity, "Payment successful; orderId=" + orderId);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					onTransactInGameListener.onFinished(orderId);
				}
			}, 3000);
		}

		@Override
		public void onPayFailed() {
		}

		@Override
		public void onDismissDialog() {
		}
	};
}
