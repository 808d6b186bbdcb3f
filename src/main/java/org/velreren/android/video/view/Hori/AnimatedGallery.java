/*
 * Turns a tap on a gallery item into a two-step reveal: the tapped layout plays a 3D
 * flip-and-zoom, and only when that ends is a full-display popup with the given content shown.
 * clickShowPopEvent stores the popup and posts a delayed zoom message to mGalleryHandler. The
 * handler starts ZoomAnimationShow, whose listener raises a touch-blocking popup while it runs and
 * swaps in the content popup at the end. clickClosePopEvent dismisses the popup and, in viewBack,
 * either cancels a zoom that has not started yet or plays ZoomAnimationBack. setmActivity and
 * setmParent must be called before the first tap.
 */
package org.velreren.android.video.view.Hori;

import android.app.Activity;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.video.adapter.phone.PlayListAlbumAdapter;

public class AnimatedGallery extends Gallery implements PlayListAlbumAdapter.Adapterinterface {

    public static final String TAG = "AnimatedGallery";

    /**
     * Delay in milliseconds before the zoom starts; a close that arrives inside this window
     * removes the message instead of animating back.
     */
    private final static long DELAY = 100;
    private final static int MSG_ZOOM_IN = 1;

    protected Display display;
    protected WindowManager windowManager;
    protected View mParent;
    protected PopupWindow mPopupWindow;
    protected PopupWindow mPopupWindowBlocker;
    protected View mPopContentViewBlocker;
    protected Activity mActivity;
    protected View mPopContentView;
    protected View mPreView;
    /**
     * Set when a zoom is scheduled and cleared only in viewBack, so a second tap before closing
     * updates the popup content but schedules no new zoom.
     */
    protected boolean isShowingAnimation = false;

    /**
     * This handler is created with no looper argument, so it is tied to the looper of the thread
     * that builds the view, and the animation and popups are handled there.
     */
    Handler mGalleryHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == MSG_ZOOM_IN) {
                // The message object is the layout passed to clickShowPopEvent, so that layout
                // must be a RelativeLayout or this cast throws.
                RelativeLayout view = (RelativeLayout) msg.obj;
                ZoomAnimationShow animation = new ZoomAnimationShow(view);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Full-screen blocker swallows touches while the zoom runs
                        mPopContentViewBlocker = new View(mActivity);
                        mPopContentViewBlocker.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                        mPopupWindowBlocker = new PopupWindow(mPopContentViewBlocker);
                        if (mPopupWindowBlocker != null) {
                            mPopupWindowBlocker.showAtLocation(mParent, Gravity.CENTER_VERTICAL, 0, 0);
                            // display is fetched in clickShowPopEvent before this message is sent,
                            // so the blocker is sized to the whole default display.
                            mPopupWindowBlocker.update(0, 0, display.getWidth(),
                                    display.getHeight());
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The content popup is shown at full display size only after the zoom
                        // ends. The blocker is dismissed first so that it stops taking touches.
                        if (mPopupWindow != null && mPopContentViewBlocker != null) {
                            mPopupWindowBlocker.dismiss();
                            DebugLog.log(TAG, "show popupWindow in onCreate");
                            mPopupWindow.showAtLocation(mParent, Gravity.CENTER_VERTICAL, 0, 0);
                            mPopupWindow.update(0, 0, display.getWidth(),
                                    display.getHeight());
                        }
                        animation.cancel();
                    }
                });

                view.startAnimation(animation);
            }
        }

    };

    public AnimatedGallery(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DebugLog.log(TAG, "AnimatedGallery onItemClick!");
    }

    /**
     * Flips the view from its back to its front while pulling it toward the viewer, enlarged 1.2
     * times about its centre.
     */
    class ZoomAnimationShow extends Animation {
        private Camera camera;
        private int mPivotX;
        private int mPivotY;

        public ZoomAnimationShow(View view) {
            camera = new Camera();
            // The pivots are read once, from the view's size at construction. A view that has not
            // been laid out yet (size 0) would pivot on its top-left corner.
            mPivotX = view.getWidth() / 2;
            mPivotY = view.getHeight() / 2;
            setDuration(750);
        }

        public void resetForZoomOut() {
            reset();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transform) {
            // The duration is set in the constructor as well, so the first frame does not end
            // the zoom; fill-after and interpolator are set on every frame.
            setDuration(750);
            setFillAfter(true);
            setInterpolator(new LinearInterpolator());
            Matrix matrix = transform.getMatrix();
            camera.save();
            // Depth falls from 3000 to 0 while the Y rotation goes from 180 to 360 degrees. At t =
            // 0.5 the depth is 1500 and the angle is 270, so the view is edge-on.
            camera.translate(0, 0, 3000 - 3000 * interpolatedTime);
            camera.rotateY(180);
            camera.rotateY(180 * interpolatedTime);
            camera.getMatrix(matrix);
            // Moving the origin to the view centre before the camera transform and back after it
            // makes the rotation and depth act around the centre rather than the top-left corner.
            matrix.preTranslate(-mPivotX, -mPivotY);
            matrix.postTranslate(mPivotX, mPivotY);
            matrix.preScale(1.2f, 1.2f, mPivotX, mPivotY);
            camera.restore();
        }
    }

    /**
     * Plays the reverse flip on close. Depth goes from 1000 to 0 and the angle from -180 to -360,
     * so the last frame faces front at the view's normal place.
     */
    class ZoomAnimationBack extends Animation {
        private Camera camera;
        private int mPivotX;
        private int mPivotY;

        public ZoomAnimationBack(View view) {
            camera = new Camera();
            mPivotX = view.getWidth() / 2;
            mPivotY = view.getHeight() / 2;
            setDuration(750);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transform) {
            setDuration(750);
            setFillAfter(true);
            setInterpolator(new LinearInterpolator());
            Matrix matrix = transform.getMatrix();
            camera.save();
            camera.translate(0, 0, 1000 - 1000 * interpolatedTime);
            camera.rotateY(-180);
            camera.rotateY(-180 * interpolatedTime);
            camera.getMatrix(matrix);
            matrix.preTranslate(-mPivotX, -mPivotY);
            matrix.postTranslate(mPivotX, mPivotY);
            // Scaling by 1 in both calls leaves the matrix as the camera produced it. The view
            // therefore ends at normal size, replacing the 1.2 enlargement kept by the show
            // animation.
            matrix.preScale(1f, 1f, mPivotX, mPivotY);
            matrix.postScale(1f, 1f, mPivotX, mPivotY);
            camera.restore();
        }
    }

    /**
     * Undoes a reveal. If the zoom message is still queued, the view never moved, so removing the
     * message is enough. Otherwise the view is flipped back.
     */
    private void viewBack() {
        if (mPopupWindowBlocker != null) {
            mPopupWindowBlocker.dismiss();
        }

        if (mGalleryHandler.hasMessages(MSG_ZOOM_IN, mPreView)) {
            mGalleryHandler.removeCallbacksAndMessages(mPreView);
            isShowingAnimation = false;
        } else {
            ZoomAnimationBack animationBack = new ZoomAnimationBack(mPreView);
            if (animationBack != null) {
                mPreView.startAnimation(animationBack);
                // Cleared when the return animation starts, or above when the zoom never ran, so no
                // new zoom can be scheduled until then.
                isShowingAnimation = false;
            }
        }
    }

    public Activity getmActivity() {
        return mActivity;
    }

    /**
     * Needed before clickShowPopEvent, which reads the window manager from this activity, and
     * before the zoom starts, which builds the blocker view with it.
     */
    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public View getmParent() {
        return mParent;
    }

    /**
     * Anchor view passed to showAtLocation for both the blocker and the content popup.
     */
    public void setmParent(View mParent) {
        this.mParent = mParent;
    }

    @Override
    public void clickShowPopEvent(View layout,int position, View popContentView) {
        // A null content view makes the tap do nothing at all: no selection, no popup and no zoom.
        if (popContentView != null) {
            mPopContentView = popContentView;
            setSelection(position);
            windowManager = mActivity.getWindowManager();
            display = windowManager.getDefaultDisplay();
            // The popup is replaced on every tap, even while a zoom is in progress, so the one
            // shown at the end of the zoom is the latest.
            mPopupWindow = new PopupWindow(mPopContentView);
            if (!isShowingAnimation) {
                mPreView = layout;
                // Messages are keyed by the layout object, so this drops any earlier zoom still
                // queued for the same layout before posting a new one.
                mGalleryHandler.removeCallbacksAndMessages(layout);
                Message message = Message.obtain(mGalleryHandler, MSG_ZOOM_IN, layout);
                mGalleryHandler.sendMessageDelayed(message, DELAY);
                isShowingAnimation = true;
            }
        }
    }

    @Override
    public void clickClosePopEvent() {
        // Acts only after a tap has both created a popup and scheduled a zoom, because viewBack
        // needs mPreView.
        if (mPopupWindow != null && mPreView != null) {
            mPopupWindow.dismiss();
            viewBack();
        }
    }

    @Override
    public int getFirstShowingPosition() {
        // Always reports position 0 as the first one shown.
        return 0;
    }
}
