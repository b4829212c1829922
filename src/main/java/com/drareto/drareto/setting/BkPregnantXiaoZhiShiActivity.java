/*
 * Shows one pregnancy tip: a week-and-day label, a title and a body taken from a map that another
 * screen leaves in the application object's values slot. onCreate reads that map and clears the
 * slot, so the hand-off is used once. Only then does it call initViews, which fills the views from
 * the map. The label wording and the bottom tip's visibility depend on the locale's country.
 */
package com.drareto.drareto.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drareto.customviews.BaseActivity;
import com.drareto.drareto.R;
import com.drareto.tools.AppUtils;
import com.drareto.tools.MyContext;

import java.util.Map;

public class BkPregnantXiaoZhiShiActivity extends BaseActivity {
    private RelativeLayout backButtonLayout;
    private TextView weekDayText, titleText, contentText;
    private LinearLayout bottomTipLayout;
    private Button recommendButton;
    private MyContext app;
    private Map pregnancyInfo;
    private RelativeLayout adContainer;

    /**
     * 初始化组件
     */
    private void initViews() {
        adContainer = (RelativeLayout) findViewById(R.id.mADcontainer);
        backButtonLayout = (RelativeLayout) findViewById(R.id.left_Button);
        backButtonLayout.setOnTouchListener(AppUtils.darkenTouchListener);
        // Back closes through CloseClickListener and the recommend button goes to
        // MarketClickListener, both given this activity.
        backButtonLayout.setOnClickListener(new CloseClickListener(this));

        weekDayText = (TextView) findViewById(R.id.center_Button);
        titleText = (TextView) findViewById(R.id.text_title);
        contentText = (TextView) findViewById(R.id.text_content);
        recommendButton = (Button) findViewById(R.id.tuijian);
        recommendButton.setOnTouchListener(AppUtils.darkenTouchListener);
        recommendButton.setOnClickListener(new MarketClickListener(this));

        bottomTipLayout = (LinearLayout) findViewById(R.id.bottom_tip);

        // With no map, for example when the slot was already cleared, the texts keep their layout
        // values.
        if (pregnancyInfo != null) {

            if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                // CN and TW get the same Chinese label, e.g. week 7 day 4 gives "第7周第4天", and show
                // the bottom tip; other countries get "week 7,day 4" and hide it.
                weekDayText.setText("第" + pregnancyInfo.get("week").toString() + "周第"
                        + pregnancyInfo.get("day").toString() + "天");
                bottomTipLayout.setVisibility(View.VISIBLE);
            } else if (getResources().getConfiguration().locale.getCountry().equals("TW")) {
                weekDayText.setText("第" + pregnancyInfo.get("week").toString() + "周第"
                        + pregnancyInfo.get("day").toString() + "天");
                bottomTipLayout.setVisibility(View.VISIBLE);
            } else {
                weekDayText.setText("week " + pregnancyInfo.get("week").toString() + "," + "day "
                        + pregnancyInfo.get("day").toString());
                bottomTipLayout.setVisibility(View.GONE);
            }
            // title and content must be present and non-null; the settings screen stores empty
            // strings for them when it first builds the map.
            titleText.setText(pregnancyInfo.get("title").toString());
            contentText.setText(pregnancyInfo.get("content").toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bk_pregnant_xiao_zhi_shi);
        app = (MyContext) getApplication();
        pregnancyInfo = (Map) app.getValues();
        // Clearing after the read means a second launch without a fresh hand-off finds no map.
        app.setValues(null);
        initViews();
    }
}
