/*
 * Feeds a ListView with rows from the static AppConfig.evaluationList, reading count, items and
 * rows from that list at call time, so changes to it appear after notifyDataSetChanged. getView
 * reuses a passed row when there is one, then fills the user name, formatted time and content. It
 * also loads the avatar sized to a twentieth of the screen in each direction.
 */
package com.valdaro.shop.app.pageDetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdaro.shop.api.EvaluationVO;
import com.valdaro.shop.app.R;
import com.valdaro.shop.app.module.AppConfig;
import com.valdaro.shop.app.module.RoundImageView;
import com.valdaro.shop.app.pageMain.MainActivity_shouye;
import com.valdaro.shop.app.pageMain.util.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EvaluationAdapter extends BaseAdapter {
    private Context context;

    public EvaluationAdapter(Context context) {
        super();
        this.context = context;
    }

    public EvaluationVO getEvaluation(int position) {
        return AppConfig.evaluationList.get(position);
    }

    /**
     * Returns null for a null date, which leaves the time view empty. A new formatter is built on
     * each call, giving, for example, "2019-03-05 14:07:09".
     */
    public String formatDate(Date date){
        if(date != null){
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return simpleDateFormat.format(date);
        }
        return null;
    }

    @Override
    public int getCount() {
        return AppConfig.evaluationList.size();
    }

    @Override
    public Object getItem(int i) {
        return getEvaluation(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is only the position, so it changes whenever the list shifts.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LinearLayout layout;
        // A recycled row is cast straight to LinearLayout, which holds because every row this
        // adapter creates is inflated from the same cell layout.
        if (view != null) {
            layout = (LinearLayout) view;
        } else {
            layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.page_detail_evaluation_cell, null);
        }
        EvaluationVO evaluationVO = getEvaluation(i);

        // The child views are looked up again on every call, since no holder is stored on the row.
        TextView tvUserName = (TextView) layout.findViewById(R.id.pageDetail_tv_UserName);
        TextView tvTime = (TextView) layout.findViewById(R.id.pageDetail_tv_time);
        TextView tvContent = (TextView) layout.findViewById(R.id.pageDetail_tv_content);

        tvUserName.setText(evaluationVO.getEvaluate_user_name());
        tvTime.setText(formatDate(evaluationVO.getEvaluate_time()));
        tvContent.setText(evaluationVO.getEvaluate_info());

        // With no avatar URL the loader is given null, so a recycled row shows the placeholder
        // instead of the previous user's picture.
        if(evaluationVO.getEvaluate_user_image() != null &&
                evaluationVO.getEvaluate_user_image().getUrl() != null){

            // The avatar request is sized from the screen; for example, 1080x1920 gives 54x96.
            ImageLoader.loadImage(context,evaluationVO.getEvaluate_user_image().getUrl(),
                    (RoundImageView) layout.findViewById(R.id.pageDetail_iv_User),
                    MainActivity_shouye.screenWidth/20,
                    MainActivity_shouye.screenHeight/20);

        }else{
            ImageLoader.loadImage(context,null,(RoundImageView) layout.findViewById(R.id.pageDetail_iv_User),
                    MainActivity_shouye.screenWidth/20,
                    MainActivity_shouye.screenHeight/20);
        }

        return layout;
    }


}
