/*
 * Shows a bitmap full-screen in a popup window, where the user can pan it by dragging, pinch-zoom
 * it, and double-tap to switch between fit-width, fit-height and original size. One shared Matrix,
 * applied to the ImageView, holds the current placement. The touch listener rebuilds that matrix
 * from a snapshot taken when each gesture starts. On finger release it snaps the image back: it
 * restores a minimum scale, centres the image or pulls its edges to the screen edges, and animates
 * the jump so the image appears to slide. Screen size comes from StaticVariable.phoneWidth and
 * phoneHeigth, and every fit calculation depends on them.
 */
package com.solnerel.jiakao.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

@SuppressLint("NewApi")
public class ShowBBSJpg {
	private ImageView image;

	/**
	 * Provides the window whose fullscreen flags are toggled, the inflater service and the toast
	 * context.
	 */
	private Activity MYactivity;
	/**
	 * Set on each showPopupJpg call; the touch listener ignores all gestures while this is null.
	 */
	Bitmap bm;
	/**
	 * Pixel size of bm, read by every fit and snap calculation in the listeners.
	 */
	int picWidth;
	int picHigth;
	/**
	 * Duration in milliseconds of the slide animations used when the image snaps back on release.
	 */
	int TranslateTime = 300;

	public ShowBBSJpg(Activity activity) {
		MYactivity = activity;
	}

	public void DisplayToast(String str) {
		Toast toast = Toast.makeText(MYactivity, str, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Becomes true after a quick single tap; a second tap while it is set can count as a double
	 * tap. It is cleared when the double tap fires or when the next press comes more than 200 ms
	 * after the recorded one.
	 */
	boolean lianxu = false;

	/**
	 * Inflates the popup layout, fits the bitmap to the screen width, shows the popup centred over
	 * parent, and then wires the back key, the two buttons and the touch gestures. Each call
	 * creates a new popup but reuses the same matrix and gesture fields.
	 */
	public void showPopupJpg(View parent, Bitmap n) {

		// Fullscreen is switched on before the popup appears, and the dismiss listener switches it
		// off again, so every way of closing the popup restores the window.
		MYactivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		LayoutInflater inflater = (LayoutInflater) MYactivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.bbspopup_image, null, false);

		// The final true makes the popup focusable, which lets key events such as Back reach the
		// popup's content views.
		final PopupWindow pwinfo = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		image = (ImageView) view.findViewById(R.id.imageView);

		pwinfo.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Clears FLAG_FULLSCREEN through the attributes and also clears
				// FLAG_LAYOUT_NO_LIMITS, returning the activity window to a normal layout.
				android.view.WindowManager.LayoutParams attrs = MYactivity.getWindow().getAttributes();
				attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
				MYactivity.getWindow().setAttributes(attrs);
				MYactivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			}
		});

		bm = n;

		// With a null bitmap no matrix is applied and picWidth and picHigth keep their earlier
		// values.
		if (bm != null) {

			image.setImageBitmap(bm);
			picWidth = bm.getWidth();
			picHigth = bm.getHeight();
			// 图片适应屏幕的缩放比
			float scale = (float) StaticVariable.phoneWidth / picWidth;
			matrix.reset();
			matrix.postScale(scale, scale);
			// Fit-width: with phoneWidth 1000 and a 500x600 picture, scale is 2, dx is
			// (1000-1000)/2 = 0, and on an 1800-high screen dy is (1800-1200)/2 = 300.
			float dx = (StaticVariable.phoneWidth - picWidth * scale) / 2;
			float dy = 0;
			// A picture taller than the screen after scaling keeps dy at 0, so its top is aligned
			// with the top of the screen.
			if ((StaticVariable.phoneHeigth - picHigth * scale) > 0) {
				dy = (StaticVariable.phoneHeigth - picHigth * scale) / 2;
			}
			matrix.postTranslate(dx, dy);
			image.setImageMatrix(matrix);
		}

		pwinfo.setAnimationStyle(R.style.PopupAnimation2);
		pwinfo.showAtLocation(parent, Gravity.CENTER, 0, 0);

		RelativeLayout pop_bg = (RelativeLayout) view.findViewById(R.id.popview);
		// Back dismisses the popup, which also runs the dismiss listener. Returning false leaves
		// the key event unconsumed.
		pop_bg.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK) {

					Log.v("keyCode", "/" + keyCode); // 返回按键编号：4
					if (pwinfo != null)
						pwinfo.dismiss();
				}
				return false;
			}
		});
		ImageButton Hscreen = (ImageButton) view.findViewById(R.id.Hscreen);
		ImageButton Exitpop = (ImageButton) view.findViewById(R.id.Exitpop);

		Exitpop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pwinfo != null)
					pwinfo.dismiss();
			}
		});
		// Repeats the initial fit-width placement, so the user can reset any pan or zoom; it does
		// not change the double-tap cycle in num.
		Hscreen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 图片适应屏幕的缩放比
				float scale = (float) StaticVariable.phoneWidth / picWidth;
				matrix.reset();
				matrix.postScale(scale, scale);
				float dx = (StaticVariable.phoneWidth - picWidth * scale) / 2;
				float dy = 0;
				if ((StaticVariable.phoneHeigth - picHigth * scale) > 0)
				dy = (StaticVariable.phoneHeigth - picHigth * scale) / 2;
				matrix.postTranslate(dx, dy);
				image.setImageMatrix(matrix);
				DisplayToast("横屏适应");
			}
		});
		// All gesture handling lives here and changes only the shared matrix; savedMatrix, start
		// and mid are captured when a finger goes down.
		image.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (bm == null)
					return false;

				ImageView image = (ImageView) v;
				// Masking drops the pointer index bits, so secondary-finger events match
				// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				// 主点按下
				case MotionEvent.ACTION_DOWN:
					// Tap timing example: a press at 0 ms and a release at 120 ms is a single tap.
					// A next press at 180 ms keeps first at 0, and releasing at 300 ms (300 ≤ 500)
					// makes a double tap. A press at 250 ms instead exceeds 200 ms and starts a
					// new tap from 250.
					if (!lianxu) {
						first = System.currentTimeMillis();
					} else if (System.currentTimeMillis() - first > 200) {
						lianxu = false;
						first = System.currentTimeMillis();
					}

					// Snapshot of the placement at press time; ACTION_MOVE always starts again
					// from this snapshot, so drag offsets do not add up across move events.
					savedMatrix.set(matrix);

					start.set(event.getX(), event.getY());
					mode = DRAG;
					break;
				// 副点按下
				case MotionEvent.ACTION_POINTER_DOWN:
					// Zoom starts only when the two fingers are more than 5 px apart, which keeps
					// the later newDist/oldDist ratio away from tiny divisors.
					oldDist = spacing(event);
					if (oldDist > 5f) {
						savedMatrix.set(matrix);
						midPoint(mid, event);
						mode = ZOOM;
					}

					image.setImageMatrix(matrix);
					break;

				// 主点释放
				case MotionEvent.ACTION_UP:

					int ScreenHight = StaticVariable.phoneHeigth;
					int ScreenWidth = StaticVariable.phoneWidth;

					// The matrix holds only scale and translation here, so values[0] and values[4]
					// are the x and y scale and values[2] and values[5] are the left and top
					// offsets.
					float[] values = new float[9];
					matrix.getValues(values);
					float dx = values[2];
					float dy = values[5];
					float sx = values[0];
					float sy = values[4];

					second = System.currentTimeMillis();
					// A release within 160 ms of the press toggles the button with a one-second
					// fade. It does not return, so the snap-back logic below still runs.
					if (!lianxu && (second - first) <= 160) { // 单击：切换按钮显示


						lianxu = true;
						if (Hscreen.getVisibility() == View.VISIBLE) {
							AnimationSet animationSet = new AnimationSet(true);
							AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
							alphaAnimation.setDuration(1000);
							animationSet.addAnimation(alphaAnimation);
							Hscreen.startAnimation(animationSet);
							Hscreen.setVisibility(View.GONE);
						} else if (Hscreen.getVisibility() == View.GONE) {
							AnimationSet animationSet = new AnimationSet(true);
							AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
							alphaAnimation.setDuration(1000);
							animationSet.addAnimation(alphaAnimation);
							Hscreen.startAnimation(animationSet);
							Hscreen.setVisibility(View.VISIBLE);
						}
					} else {
						// Double tap: num picks the layout (0 original size centred, 1 fit height,
						// 2 fit width) and then advances modulo 3. The method returns before any
						// snap-back animation.
						if (lianxu && (second - first) <= 500) { // 双击：切换显示大小
							lianxu = false;
							if (num == 2) {
								float scale = (float) StaticVariable.phoneWidth / picWidth;
								matrix.reset();
								matrix.postScale(scale, scale);
								dx = (ScreenWidth - picWidth * scale) / 2;
								dy = (ScreenHight - picHigth * scale) / 2;
								matrix.postTranslate(dx, dy);
								DisplayToast("横屏适应");
							} else if (num == 1) {
								float scale = (float) ScreenHight / picHigth;
								matrix.reset();
								matrix.postScale(scale, scale);
								dx = (ScreenWidth - picWidth * scale) / 2;
								dy = (ScreenHight - picHigth * scale) / 2;
								matrix.postTranslate(dx, dy);
								DisplayToast("竖屏适应");
							} else { // 原始+居中显示
								matrix.reset();
								dx = ((float) ScreenWidth - picWidth) / 2;
								dy = ((float) ScreenHight - picHigth) / 2;
								matrix.postTranslate(dx, dy);
								DisplayToast("原始大小");
							}
							// Advancing after use makes successive double taps go original,
							// fit-height, fit-width and back to original.
							num = (num + 1) % 3;
							image.setImageMatrix(matrix);
							mode = NONE;
							return true;
						}
					}
					//动画
					if (((float) picWidth / picHigth) > ((float) ScreenWidth / ScreenHight)){
						 // This branch handles a picture whose aspect ratio is wider than the
						 // screen's, so width limits the scale. Zoomed out below fit-width, the
						 // picture is reset to fit-width and centred vertically, with no
						 // animation.
						 if (sx < ((float) ScreenWidth / picWidth)) {
							float scale = (float) ScreenWidth / picWidth;
							matrix.reset();
							matrix.postScale(scale, scale);
							dx = 0;
							dy = (ScreenHight - picHigth * scale) / 2;
							matrix.postTranslate(dx, dy);
							image.setImageMatrix(matrix);
							return true;
						} else {
							// The scaled picture is shorter than the screen: it is centred
							// vertically, and any gap at the left or right is closed.
							if (ScreenHight > picHigth * sy) {
								TranslateAnimation mytranslateanimaion = null;
								// Example: dx 40 with a 1800-high screen, a 1200-high scaled
								// picture and dy 100 moves the matrix by (-40, 200). The animation
								// starts offset by (40, -200) and slides to 0, so the picture
								// appears to glide from where it was.
								if (dx > 0) {
									matrix.postTranslate(-dx, (ScreenHight - picHigth	* sy) / 2 - dy);
									//右移
									mytranslateanimaion = new TranslateAnimation(dx, 0, -(ScreenHight - picHigth * sy) / 2 + dy, 0);
								} else if (ScreenWidth - (picWidth * sx + dx) > 0) {
									matrix.postTranslate(ScreenWidth - (picWidth
											* sx + dx), (ScreenHight - picHigth	* sy) / 2 - dy);
									//左移
									mytranslateanimaion = new TranslateAnimation(
											-(ScreenWidth - (dx + picWidth * sx)), 0,
											-((ScreenHight - picHigth * sy) / 2 - dy), 0);
								} else { //中间移动
									matrix.postTranslate(0, (ScreenHight - picHigth	* sy) / 2 - dy);
									//中间移动
									mytranslateanimaion = new TranslateAnimation(0, 0,
											-((ScreenHight - picHigth * sy) / 2 - dy), 0);
								}
								mytranslateanimaion.setDuration(TranslateTime);
								image.startAnimation(mytranslateanimaion);
								image.setImageMatrix(matrix);
							} else {
								// The scaled picture is at least as tall as the screen: each axis
								// is pulled separately so no gap is left at any edge, with left
								// and top gaps checked before right and bottom ones.
								TranslateAnimation mytranslateanimaion = null;
								if (dx > 0) {
									if (dy > 0) {
										matrix.postTranslate(-dx, -dy);
									//右上
										mytranslateanimaion = new TranslateAnimation(dx, 0, dy, 0);
									} else if (ScreenHight - (dy + picHigth * sy) > 0) {
										matrix.postTranslate(-dx, ScreenHight
												- (dy + picHigth * sy));
										//右下
										mytranslateanimaion = new TranslateAnimation(dx, 0,
												-(ScreenHight - (dy + picHigth
														* sy)), 0);
									} else {
										matrix.postTranslate(-dx, 0);
										//右侧
										mytranslateanimaion = new TranslateAnimation(dx, 0, 0, 0);
									}
									mytranslateanimaion.setDuration(TranslateTime);
									image.startAnimation(mytranslateanimaion);
								} else if (ScreenWidth - (picWidth * sx + dx) > 0) {
									if (dy > 0) {
										matrix.postTranslate(ScreenWidth
												- (picWidth * sx + dx),
												-dy);
										//左上
										mytranslateanimaion = new TranslateAnimation(
												-(ScreenWidth	- (dx + picWidth * sx)), 0, dy, 0);
									} else if (ScreenHight - (picHigth * sy + dy) > 0) {
										matrix.postTranslate(ScreenWidth
												- (picWidth * sx + dx),
												ScreenHight
														- (picHigth
																* sy + dy));
										//左下方
										mytranslateanimaion = new TranslateAnimation(
												-(ScreenWidth	- (dx + picWidth * sx)), 0,
												-(ScreenHight - (dy + picHigth	* sy)), 0);
									} else {
										matrix.postTranslate(ScreenWidth
												- (picWidth * sx + dx),
												0);
										//左侧
										mytranslateanimaion = new TranslateAnimation(	-(ScreenWidth	- (dx + picWidth * sx)), 0, 0, 0);
									}
									mytranslateanimaion.setDuration(TranslateTime);
									image.startAnimation(mytranslateanimaion);
								} else if (dy > 0) {
									matrix.postTranslate(0, -dy);
									//上部
									mytranslateanimaion = new TranslateAnimation(0, 0, dy, 0);
									mytranslateanimaion.setDuration(TranslateTime);
									image.startAnimation(mytranslateanimaion);
								} else if (ScreenHight - (picHigth * sy + dy) > 0) {
									matrix.postTranslate(0, ScreenHight
											- (picHigth * sy + dy));
									//底部
									mytranslateanimaion = new TranslateAnimation(0, 0, -(ScreenHight
											- (dy + picHigth* sy)), 0);
									mytranslateanimaion.setDuration(TranslateTime);
									image.startAnimation(mytranslateanimaion);
								}
								image.setImageMatrix(matrix);
							}
						}
					} else {//以高度为基准
						 // This branch handles a picture no wider than the screen's aspect, so
						 // height limits the scale. Zoomed out below fit-height, the picture is
						 // reset to fit-height and centred horizontally.
						 if (sy < ((float) ScreenHight / picHigth)) {
							float scale = (float) ScreenHight / picHigth;
							matrix.reset();
							matrix.postScale(scale, scale);
							dx =(ScreenWidth - picWidth * scale) / 2;
							dy =0;
							matrix.postTranslate(dx, dy);
							image.setImageMatrix(matrix);
							return true;
						} else {
							// The scaled picture is narrower than the screen: it is centred
							// horizontally, and any gap at the top or bottom is closed.
							if (ScreenWidth > picWidth * sx) {
								//中点
								TranslateAnimation animation;
								if (dy > 0) {
									matrix.postTranslate((ScreenWidth - picWidth	* sx) / 2 - dx,
											-dy);
									animation = new TranslateAnimation(-((ScreenWidth - picWidth * sx) / 2 - dx), 0, dy, 0);
								} else if (ScreenHight - (picHigth * sy + dy) > 0) {
									matrix.postTranslate((ScreenWidth - picWidth	* sx) / 2 - dx,	ScreenHight- (picHigth * sy + dy));
									animation = new TranslateAnimation(-((ScreenWidth - picWidth * sx) / 2 - dx), 0,
									-(ScreenHight - (dy + picHigth* sy)), 0);
								} else {
									matrix.postTranslate((ScreenWidth - picWidth	* sx) / 2 - dx,	0);
									animation = new TranslateAnimation(
											-((ScreenWidth - picWidth * sx) / 2 - dx), 0,
											0, 0);
								}
								animation.setDuration(TranslateTime);
								image.startAnimation(animation);
								image.setImageMatrix(matrix);
							} else {
								// The scaled picture covers the screen width: edges are pulled in
								// as in the wide-picture case, and if nothing shows a gap the
								// matrix is only reapplied.
								if (dx > 0) {
									TranslateAnimation animation;
									if (dy > 0) {
										matrix.postTranslate(-dx, -dy);
									//右上
										animation = new TranslateAnimation(dx, 0, dy, 0);
									} else if (ScreenHight - (dy + picHigth * sy) > 0) {
										matrix.postTranslate(-dx, ScreenHight- (dy + picHigth * sy));
										//右下
										animation = new TranslateAnimation(dx, 0,	-(ScreenHight - (dy + picHigth	* sy)), 0);
									} else {
										matrix.postTranslate(-dx, 0);
										//右侧
										animation = new TranslateAnimation(dx, 0, 0, 0);
									}
									animation.setDuration(TranslateTime);
									image.startAnimation(animation);
								} else if (ScreenWidth - (picWidth * sx + dx) > 0) {
									TranslateAnimation animation;
									if (dy > 0) {
										matrix.postTranslate(ScreenWidth- (picWidth * sx + dx),	-dy);
										//左上
										animation = new TranslateAnimation(-(ScreenWidth	- (dx + picWidth * sx)), 0,dy, 0);
									} else if (ScreenHight - (picHigth * sy + dy) > 0) {
										matrix.postTranslate(ScreenWidth- (picWidth * sx + dx),	ScreenHight	- (picHigth* sy + dy));
										//左下方
										animation = new TranslateAnimation(-(ScreenWidth	- (dx + picWidth * sx)), 0,-(ScreenHight - (dy + picHigth	* sy)), 0);
									} else {
										matrix.postTranslate(ScreenWidth- (picWidth * sx + dx),	0);
										//左侧
										animation = new TranslateAnimation(-(ScreenWidth	- (dx + picWidth * sx)), 0, 0, 0);
									}
									animation.setDuration(TranslateTime);
									image.startAnimation(animation);
								} else if (dy > 0) {
									matrix.postTranslate(0, -dy);
									//上部
									TranslateAnimation animation = new TranslateAnimation(0, 0, dy, 0);
									animation.setDuration(TranslateTime);
									image.startAnimation(animation);
								} else if (ScreenHight - (picHigth * sy + dy) > 0) {
									matrix.postTranslate(0, ScreenHight	- (picHigth * sy + dy));
									//底部
									TranslateAnimation animation =new TranslateAnimation(0, 0, -(ScreenHight - (dy + picHigth* sy)), 0);
									animation.setDuration(TranslateTime);
									image.startAnimation(animation);
								}
								image.setImageMatrix(matrix);
							}
						}
					
					}
					// Any release that did not return ends the drag or zoom.
					mode = NONE;
					break;

				case MotionEvent.ACTION_MOVE:
					// The drag offset is measured from the press point and applied to the
					// snapshot.
					if (mode == DRAG) {
						matrix.set(savedMatrix);
						values = new float[9];
						matrix.getValues(values);
						float s = values[0];
						// 左右
						if (((float) picWidth * s) > (float) (StaticVariable.phoneWidth)) {
							// Horizontal panning is allowed only when the scaled width is larger
							// than the screen width; otherwise only vertical movement follows the
							// finger.
							matrix.postTranslate(	(event.getX() - start.x),	(event.getY() - start.y));
						} else {
							matrix.postTranslate(0, (event.getY() - start.y));
						}
					} else if (mode == ZOOM) {
						// The zoom ratio is the current finger distance over the distance at the
						// second press, applied around the midpoint captured then. Example: 100 px
						// growing to 150 px gives a scale of 1.5 on top of the snapshot.
						float newDist = spacing(event);
						if (newDist > 5f) {
							matrix.set(savedMatrix);
							float scale = (newDist / oldDist);
							matrix.postScale(scale, scale, mid.x, mid.y);
						}

					}
					image.setImageMatrix(matrix);
					break;
				// 副点释放
				case MotionEvent.ACTION_POINTER_UP:
					// Lifting one of two fingers sets the mode to NONE, so further moves do
					// nothing until the next ACTION_DOWN starts a new drag.
					mode = NONE;
					break;
				}
				// Returning true consumes the event, which the view needs in order to keep
				// receiving the move and release events of the gesture.
				return true;
			}

			// Gives the straight-line distance between pointers 0 and 1, so it must be called only
			// while at least two pointers are down.
			private float spacing(MotionEvent event) {
				float x = event.getX(0) - event.getX(1);
				float y = event.getY(0) - event.getY(1);
				return (float) Math.sqrt(x * x + y * y);
			}

			// Writes the average of the first two pointer positions into point, which ZOOM uses as
			// the fixed centre of scaling.
			private void midPoint(PointF point, MotionEvent event) {
				float x = event.getX(0) + event.getX(1);
				float y = event.getY(0) + event.getY(1);
				point.set(x / 2, y / 2);
			}
		});
	}

	/**
	 * Finger distance recorded when the second finger went down; the ZOOM ratio divides by it.
	 */
	private float oldDist;

	private static final int NONE = 0;

	/**
	 * One of NONE, DRAG or ZOOM; it decides what ACTION_MOVE does.
	 */
	private int mode = NONE;

	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	/**
	 * Copy of matrix taken when a press or second finger starts a gesture.
	 */
	final Matrix savedMatrix = new Matrix();
	/**
	 * The placement shown in the ImageView, shared by the initial fit, the button and all gesture
	 * handling.
	 */
	final Matrix matrix = new Matrix();
	private PointF start = new PointF();
	private PointF mid = new PointF();
	/**
	 * Press time used by tap detection; second holds the release time it is compared against.
	 */
	private long first = 0;
	private long second = 0;
	/**
	 * Index 0 to 2 into the double-tap size cycle; it keeps its value across calls to
	 * showPopupJpg.
	 */
	private int num = 0;

}
