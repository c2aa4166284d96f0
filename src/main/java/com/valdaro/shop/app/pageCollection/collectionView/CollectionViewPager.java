/*
 * Compound view that pairs a ViewPager with a row of title tabs, one per CollectionPage, each with
 * a text and an indicator image. The XML constructors inflate the layout and wire the exit button;
 * bindPages then builds the adapter, the tabs and the page-change listener, and adds the inflated
 * layout to itself. Selection indices, colors, the listener and the page list are public static
 * fields shared with CollectionMyOnPageChangeListener and PageClickListener, so every instance
 * shares them. Tab widths split the view width evenly across pages and are set either at bind time
 * or on the first layout pass.
 */
package com.valdaro.shop.app.pageCollection.collectionView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdaro.shop.app.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CollectionViewPager extends LinearLayout {
    /**
     * Static so PageClickListener can switch pages without a reference to this view.
     */
    public static ViewPager viewPager;
    private Context context;
    private CollectionPagerAdapter pagerAdapter;
    private LinearLayout titleLayout;
    public static int currentIndex;
    public static int previousIndex;
    public  static int selectedColor = 0xffec0f38;// 选中的颜色
    public static int unselectedColor = 0xffc3c3c3;
    public static PageSelectListener pageListener = null;
	public static List<TitleHolder> tabHolders;// 标题bean
	public static List<CollectionPage> pages;// 显示内容的view
    private int indicatorRes = R.drawable.curr_indicate;
	private int itemWidth;
	private View rootView;
	

	
	public CollectionViewPager(Context context) {
        super(context);
    }

    public CollectionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CollectionViewPager(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    private void initView(Context context) {
    	this.context = context;
		// Inflated without a parent; it is added to this layout only at the end of bindPages.
		rootView = LayoutInflater.from(this.context).inflate(R.layout.layout_sybviewpager_collection, null);
		titleLayout = (LinearLayout) rootView.findViewById(R.id.Layout_title);
		viewPager = (ViewPager) rootView.findViewById(R.id.vPager);
		// The exit control finishes the hosting activity, so the context must be an Activity.
		rootView.findViewById(R.id.title_collection_ivExit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity)context).finish();
			}
		});
		// 第一次进入，当itemWidth为0时，需要拿到view的宽度，再设置标题位置
		ViewTreeObserver vto = this.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Runs on every layout pass but acts only while itemWidth is 0, so it stops once a
				// nonzero width is set. Example: 1080 pixels wide and 4 pages gives 270 per tab.
				if (itemWidth == 0 && tabHolders != null) {
					int w = getWidth();
					itemWidth = (int) (w * 1.0 / pages.size());
					for (TitleHolder h : tabHolders) {
						h.itemView.setLayoutParams(new LayoutParams(itemWidth,
								LayoutParams.WRAP_CONTENT));
					}
				}
			}
		});
	}

    /**
     * position must be a valid index into pages; an empty list makes the width division and
     * pages.get(position) fail.
     */
    public synchronized void bindPages(List<CollectionPage> pages, int position) {
        CollectionViewPager.pages = pages;
        // getWidth() is 0 before the first layout, which leaves itemWidth at 0 so the global
        // layout listener sizes the tabs later. Example: 1000 wide and 3 pages gives 333.33,
        // truncated to 333.
        itemWidth = (int) (getWidth() * 1.0 / pages.size());
        pagerAdapter = new CollectionPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        // Set before setCurrentItem below, so that call already triggers onPageSelected.
        viewPager.setOnPageChangeListener(new CollectionMyOnPageChangeListener());
        // Clears this layout so that rebinding does not add rootView a second time.
        super.removeAllViews();
        titleLayout.removeAllViews();
        // Tab indices match page indices; the listener and the click handlers look tabs up by
        // position.
        tabHolders = new ArrayList<TitleHolder>();
        for (int i = 0; i < pages.size(); i++) {
            View itemView = LayoutInflater.from(context).inflate(
                    R.layout.layout_sybviewpager_title, null);
            itemView.setOnClickListener(new PageClickListener(i));
            TextView titleView = (TextView)itemView.findViewById(R.id.title_text);
            ImageView flagView = (ImageView)itemView.findViewById(R.id.title_flag);
            TitleHolder h = new TitleHolder();
            h.itemView = itemView;
            h.titleView = titleView;
            h.titleView.setText(pages.get(i).getTitle());
            h.flagView = flagView;
            if (i == position) {
                h.flagView.setVisibility(View.VISIBLE);
                h.titleView.setTextColor(selectedColor);
                // Both indices become 0 even when position is another tab; the listener then treats
                // tab 0 as the one to clear.
                previousIndex = 0;
                currentIndex = 0;
            } else {
                h.flagView.setVisibility(View.INVISIBLE);
                h.titleView.setTextColor(unselectedColor);
            }
            // setCurrimage only affects tabs built by a later bindPages call.
            h.flagView.setBackgroundResource(indicatorRes);
            if (itemWidth != 0) {
                itemView.setLayoutParams(new LayoutParams(
                        itemWidth, LayoutParams.WRAP_CONTENT));
            }
            tabHolders.add(h);
            titleLayout.addView(itemView);
         }
        if(position != 0){
        	viewPager.setCurrentItem(position);
        }
       // onPageShown is called directly for position 0 only: setCurrentItem above already fired
       // onPageSelected, which notifies any other page.
       if (position == 0 && pages.get(position) != null) {
           pages.get(position).onPageShown();
        }
        // The inflated tree appears only now, once the tabs and the adapter are ready.
        super.addView(rootView);
    }

    /**
     * Writes the shared static color, so it applies to tabs that are bound or selected afterwards.
     */
    public void setCurrcolor(int currcolor) {
        this.selectedColor = currcolor;
    }

    /**
     * Notifies the page directly and then moves the pager; when the position changes, the page
     * change listener also calls onPageShown.
     */
    public void setCurrentItem(int position) {
        if (pages.get(position) != null) {
            pages.get(position).onPageShown();
        }
        viewPager.setCurrentItem(position);
    }

    public void setCurrimage(int currimage) {
        this.indicatorRes = currimage;
    }

    // 设置监听接口
    public void setOnPageChangeListener(PageSelectListener listener) {
        pageListener = listener;
    }

    public void setnoCurrcolor(int noCurrcolor) {
        this.unselectedColor = noCurrcolor;
    }

    /**
     * Called with the chosen index, whether it came from a swipe or a tab tap, after the tabs have
     * been repainted.
     */
    public static interface PageSelectListener {
        void onPageChosen(final int position);
    }
}
