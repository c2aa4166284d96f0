/*
 * Shows a picture file full screen, lets the user drag it with one finger and pinch-zoom it with
 * two, and closes when the surrounding area is tapped. onCreate builds an ImageContainer from the
 * "picPath" intent extra, and the container centres a ZoomImageView that starts at the screen's
 * size. ZoomImageView moves and resizes itself by rewriting its own layout bounds as touches
 * arrive. ACTION_DOWN records where the image was grabbed, ACTION_MOVE drags or zooms depending on
 * touchMode, and ACTION_UP snaps the frame back inside the screen and animates the jump.
 */
package com.valdaro.shop.app.moduleChat.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valdaro.shop.app.R;

public class ShowPicActivitiy extends Activity {
    private LinearLayout viewArea;
    private LinearLayout.LayoutParams layoutParams;
    private ImageContainer picView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);    //去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);    //去掉状态栏
        setContentView(R.layout.activity_chat_show_pic);
        viewArea = (LinearLayout) findViewById(R.id.ll_viewArea);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The picture path comes only from the "picPath" intent extra, so the launching screen
        // must put it there.
        picView = new ImageContainer(this, this.getIntent().getStringExtra("picPath"));
        viewArea.addView(picView, layoutParams);

        // The image's onTouchEvent consumes every touch that lands on it, so this click closes the
        // screen only for taps outside the image's current frame.
        viewArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Wraps the zoomable image in a frame that centres it, and gives it the full display size as
     * both its starting size and its bounds.
     */
    class ImageContainer extends FrameLayout {
        private ZoomImageView imageView;
        private int screenWidth;
        private int screenHeight;
        ImageContainer(Context context,String src) {
            super(context);

            // These display sizes become the parent width and height that ZoomImageView clamps
            // against when a finger lifts.
            screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
            imageView = new ZoomImageView(context, screenWidth, screenHeight);
            imageView.setImageBitmap(BitmapFactory.decodeFile(src));
            LayoutParams layoutParams = new LayoutParams(screenWidth,
                    screenHeight);
            layoutParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(layoutParams);
            this.addView(imageView);
        }
    }

    /**
     * Drags and zooms by calling layout/setFrame on itself rather than by using an image matrix,
     * so its bounds on screen are the picture's actual position and size.
     */
    class ZoomImageView extends AppCompatImageView {
        /**
         * 0 means idle, 1 means one-finger drag and 2 means two-finger pinch, and onTouchEvent
         * switches on this value.
         */
        private int touchMode = 0;
        /**
         * offsetX and offsetY are the distance from the finger's raw position to the view's left
         * and top edges at touch down, so the grab point stays under the finger while dragging.
         */
        private int offsetX;
        private int offsetY;
        private int downRawX;
        private int downRawY;
        /**
         * Finger spacing at the last zoom step that was actually applied. It is compared with
         * currentDistance to decide whether to grow or shrink.
         */
        private float lastDistance;
        private float currentDistance;
        private TranslateAnimation animation;

        /**
         * Each zoom step moves every edge by 4% of the current size. For example, a 1000 px wide
         * view gains 40 px per side and becomes 1080 px wide.
         */
        private float zoomStep = 0.04f;
        private int parentHeight;
        private int parentWidth;

        ZoomImageView(Context context, int screenWidth, int screenHeight) {
            super(context);
            this.setPadding(0, 0, 0, 0);
            this.parentWidth = screenWidth;
            this.parentHeight = screenHeight;
        }

        /**
         * Straight-line distance between pointer 0 and pointer 1, so the event must carry at least
         * two pointers. For example, dx 30 and dy 40 give 50.
         */
        private float getFingerSpacing(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }

        // zoomType 3 enlarges the frame, 4 shrinks it
        private void zoomImage(float zoomRatio, int zoomType) {
            // Type 3 pushes every edge outward by zoomRatio times the current size. For example,
            // height 500 with ratio 0.04 moves top up 20 and bottom down 20, giving 540. Any type
            // other than 3 or 4 leaves the frame unchanged.
            if (zoomType == 3) {
                this.setFrame(getLeft() - (int)(zoomRatio * getWidth()), getTop()
                                - (int)(zoomRatio * getHeight()), getRight()
                                + (int)(zoomRatio * getWidth()),
                        getBottom() + (int)(zoomRatio * getHeight()));
            } else if (zoomType == 4) {
                // Type 4 pulls every edge inward by the same amount, so the image shrinks around
                // its centre.
                this.setFrame(getLeft() + (int)(zoomRatio * getWidth()), getTop()
                                + (int)(zoomRatio * getHeight()), getRight()
                                - (int)(zoomRatio * getWidth()),
                        getBottom() - (int)(zoomRatio * getHeight()));
            }
        }

        /**
         * Every drag and snap goes through here, setting all four bounds at once.
         */
        private void layoutImage(int l, int t, int r, int b) {
            this.layout(l, t, r, b);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Masking removes the pointer index, so a second finger's down and up events match
            // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // A single finger starts a drag. The offsets stored next let ACTION_MOVE keep
                    // the image at the same spot under the finger.
                    touchMode = 1;
                    downRawX = (int) event.getRawX();
                    downRawY = (int) event.getRawY();
                    offsetX = downRawX - getLeft();
                    offsetY = downRawY - getTop();
                    if (event.getPointerCount() == 2) {
                        lastDistance = getFingerSpacing(event);
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // A pinch starts only if the two fingers are more than 10 px apart. Otherwise
                    // touchMode stays 1 and the first finger keeps dragging.
                    if (getFingerSpacing(event) > 10f) {
                        touchMode = 2;
                        lastDistance = getFingerSpacing(event);
                    }
                    break;

                // On release the frame is snapped back into the screen. disX and disY record how
                // far it jumped, so the animation can start from where the user left it.
                case MotionEvent.ACTION_UP:
                    int disX = 0;
                    int disY = 0;

                    // An image no taller than the screen is kept fully visible. A taller one may
                    // overflow, but it may not leave a gap above or below it.
                    if (getHeight() <= parentHeight) {
                        if (getTop() < 0) {
                            disY = getTop();
                            layoutImage(getLeft(), 0, getRight(), 0 + getHeight());
                        } else if (getBottom() >= parentHeight) {
                            // Example: height 800, screen 1000, top 300 puts the bottom at 1100.
                            // disY = 800 - 1000 + 300 = 100, and the image snaps to top 200.
                            disY = getHeight() - parentHeight + getTop();
                            layoutImage(getLeft(), parentHeight - getHeight(),
                                    getRight(), parentHeight);
                        }
                    } else {
                        int top = getTop();

                        // This is how far the image's bottom edge lies past the screen's bottom,
                        // and a negative value means there is a gap under it. Example: height
                        // 1500, screen 1000, top -700 gives -200, so the image snaps to top -500.
                        int bottom = getHeight() - parentHeight + getTop();

                        if (top > 0) {
                            disY = top;
                            layoutImage(getLeft(), 0, getRight(), 0 + getHeight());
                        } else if (bottom < 0) {
                            disY = bottom;
                            layoutImage(getLeft(), parentHeight - getHeight(),
                                    getRight(), parentHeight);
                        }
                    }
                    // The horizontal rules mirror the vertical ones. They read getTop/getBottom
                    // after the vertical snap, so both corrections combine.
                    if (getWidth() <= parentWidth) {
                        if (getLeft() < 0) {
                            disX = getLeft();
                            layoutImage(0, getTop(), 0 + getWidth(), getBottom());
                        } else if (getRight() > parentWidth) {
                            disX = getWidth() - parentWidth + getLeft();
                            layoutImage(parentWidth - getWidth(), getTop(),
                                    parentWidth, getBottom());
                        }
                    } else {
                        int left = getLeft();
                        int right = getWidth() - parentWidth + getLeft();
                        if (left > 0) {
                            disX = left;
                            layoutImage(0, getTop(), 0 + getWidth(), getBottom());
                        } else if (right < 0) {
                            disX = right;
                            layoutImage(parentWidth - getWidth(), getTop(),
                                    parentWidth, getBottom());
                        }
                    }

                    // After snapping, the image grows by one 4% step per pass until both sides are
                    // at least 100 px.
                    while (getHeight() < 100 || getWidth() < 100) {
                        zoomImage(zoomStep, 3);
                    }

                    if (disX != 0 || disY != 0) {
                        // The view already sits at its new place. The animation draws it offset by
                        // the jump distance and slides it to zero over 500 ms, so the snap looks
                        // like a glide.
                        animation = new TranslateAnimation(disX, 0, disY, 0);
                        animation.setDuration(500);
                        this.startAnimation(animation);
                    }

                    touchMode = 0;

                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting either finger of a pinch resets touchMode. The remaining finger's
                    // moves are then ignored until a new ACTION_DOWN.
                    touchMode = 0;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 1) {
                        // The raw position of this event is stored first, so the view follows the
                        // finger with the grab point kept under it.
                        downRawX = (int) event.getRawX();
                        downRawY = (int) event.getRawY();
                        int left = downRawX - offsetX;
                        int top = downRawY - offsetY;
                        // Right and bottom are built from the current width and height, so
                        // dragging never changes the size.
                        int right = downRawX + getWidth() - offsetX;
                        int bottom = downRawY - offsetY + getHeight();

                        layoutImage(left, top, right, bottom);
                    } else if (touchMode == 2 && getFingerSpacing(event) > 10f) {
                        // Zoom direction comes from whether the fingers moved apart (positive
                        // diff, enlarge) or closer (negative diff, shrink).
                        currentDistance = getFingerSpacing(event);
                        float distanceDiff = currentDistance - lastDistance;
                        // Changes of 5 px or less are ignored. Once the width is 70 px or less, no
                        // zoom step is applied in either direction until ACTION_UP grows it back
                        // to 100 px.
                        if (distanceDiff == 0
                                || Math.abs(distanceDiff) <= 5
                                || getWidth() <= 70) {

                        } else {
                            if (distanceDiff > 0) {
                                zoomImage(zoomStep, 3);
                            } else {

                                zoomImage(zoomStep, 4);
                            }
                            // lastDistance moves only when a step is applied, so slow spreads add
                            // up until they pass 5 px. Each move event applies at most one 4%
                            // step, however far the fingers travelled.
                            lastDistance = currentDistance;
                        }
                    }
                    break;
            }

            // Returning true claims the whole gesture, so later move and up events keep coming to
            // this view.
            return true;
        }

    }
}
