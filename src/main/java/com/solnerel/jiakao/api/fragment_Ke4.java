/*
 * Builds the practice home screen for one exam subject, reading the global
 * StaticVariable.ExamSubject to pick the action bar title, whether the exam-rules entry is shown
 * and what the mock-exam popup says. onCreateView inflates the layout and wires each entry
 * (sequential, chapter, random, focused practice, favourites, records, wrong answers, statistics,
 * signs, regulations) to start its own activity. Every screen that takes extras gets the same KEMU
 * value from this fragment's field, and each launch is followed by the same slide-in transition.
 * The mock-exam icon opens a popup whose two buttons start Page_Exam in mode 1 or 2. onResume and
 * onPause pair page-start and page-end analytics calls under the name "ke4".
 */
package com.solnerel.jiakao.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class fragment_Ke4 extends Fragment {
    private View mView;
    /**
     * Subject code put into every launched screen's Bundle under "KEMU"; it is fixed at 3 and
     * never reassigned here, so all target screens see 3 whatever ExamSubject holds.
     */
    private int KEMU=3;

    /**
     * Shared press feedback for the five image buttons: on ACTION_DOWN it plays a quick
     * shrink-and-restore on the touched view, and it ignores every other action.
     */
    OnTouchListener Touchlistener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                AnimationSet animationSet = new AnimationSet(true);

                // Scales both axes from 1 to 0.9 about the view's centre (pivot 0.5 of its own
                // size), so a 100-pixel icon shrinks to 90 pixels without shifting.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);

                scaleAnimation.setDuration(200);
                // REVERSE with one repeat plays the 200 ms shrink forward and then backward, so
                // the icon returns to full size after about 400 ms.
                scaleAnimation.setRepeatMode(Animation.REVERSE);
                scaleAnimation.setRepeatCount(1);

                animationSet.addAnimation(scaleAnimation);

                ((ImageButton) v).startAnimation(animationSet);

            }
            // Returning false leaves the touch unconsumed, so the view still handles the gesture
            // and the OnClickListener set below fires on release.
            return false;
        }
    };

    /**
     * Sets the action bar title from ExamSubject once the host activity exists. The host must be a
     * MainActivity or the cast throws.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first setTitle is always overwritten by the setTitle at the end of this method.
        ActionBar actionBar= ((MainActivity)getActivity()).getSupportActionBar();
        actionBar.setTitle("科目四 · 理论考试");
        String TitleStr="";
        // Maps codes 1 to 9 to a title. Any other value matches no branch, so the title is set to
        // the initial value of TitleStr.
        if (StaticVariable.ExamSubject == 1)
            TitleStr="科目四 · 理论考试";
        else if (StaticVariable.ExamSubject == 2)
            TitleStr="客车 · 科目四 · 理论考试";
        else if (StaticVariable.ExamSubject == 3)
            TitleStr="货车 · 科目四 · 理论考试";
        else if (StaticVariable.ExamSubject == 4)
            TitleStr="摩托 · 科目四 · 理论考试";
        else if (StaticVariable.ExamSubject == 5)
            TitleStr="教练员资格证";
        else if (StaticVariable.ExamSubject == 6)
            TitleStr="客运资格证";
        else if (StaticVariable.ExamSubject == 7)
            TitleStr="货运资格证";
        else if (StaticVariable.ExamSubject == 8)
            TitleStr="危险品资格证";
        else if (StaticVariable.ExamSubject == 9)
            TitleStr="出租车资格证";
        actionBar.setTitle(TitleStr);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters on the root of page_ke4 are not applied
        // from a container; the view is kept in mView and returned at the end.
        mView = inflater.inflate(R.layout.page_ke4, null);

        // Loads the font from the app assets on each onCreateView call and applies it only to the
        // nname text view.
        Typeface typeFace= Typeface.createFromAsset(this.getActivity().getAssets(), "light.otf");
        TextView nname= (TextView) mView.findViewById(R.id.nname);
        nname.setTypeface(typeFace);

        LinearLayout btn_kaogui= (LinearLayout) mView.findViewById(R.id.baoming);
        LinearLayout btn_biaozhi= (LinearLayout) mView.findViewById(R.id.biaozhi);
        LinearLayout btn_fagui= (LinearLayout) mView.findViewById(R.id.fagui);
        //科目四考规入口只在前三类考试中显示
        if (StaticVariable.ExamSubject>= 4)
            btn_kaogui.setVisibility(View.GONE);
        else
            btn_kaogui.setVisibility(View.VISIBLE);

        // Opens the bundled ke4.html asset in Page_Webinfo with mode 1 and a null "vurl". This
        // entry is hidden when ExamSubject is 4 or higher.
        btn_kaogui.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                    //用页面显示网页
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Page_Webinfo.class);
                    Bundle myBundle=new Bundle();
                    myBundle.putString("url",  "file:///android_asset/kaogui/ke4.html");
                    myBundle.putString("title", "科四考规");
                    myBundle.putString("vurl",  null);
                    myBundle.putInt("mode", 1);
                    intent.putExtras(myBundle);
                    startActivity(intent);
                    // Called right after startActivity so the new screen slides in from the right
                    // while this one exits left; the same pair follows every launch in this class.
                    getActivity().overridePendingTransition(R.anim.popup_enter_right,R.anim.popup_exit_left);
            }
        });

        // Page_Biao and Page_Fagui are started with no extras, unlike the practice screens, so
        // they do not receive KEMU.
        btn_biaozhi.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), Page_Biao.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.popup_enter_right,R.anim.popup_exit_left);
            }
        });

        btn_fagui.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), Page_Fagui.class);

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.popup_enter_right,R.anim.popup_exit_left);
            }
        });
        ImageButton imagebtnShunxu = (ImageButton) mView.findViewById(R.id.shunxu);
        ImageButton imagebtnZhangjie = (ImageButton) mView.findViewById(R.id.zhangjie);
        ImageButton imagebtnSuiji = (ImageButton) mView.findViewById(R.id.suiji);
        ImageButton imagebtnQianghua = (ImageButton) mView.findViewById(R.id.qianghua);
        ImageButton imagebtnExam = (ImageButton) mView.findViewById(R.id.exam);

        // All five buttons share one listener instance; it acts only on the view passed in and
        // casts it to ImageButton.
        imagebtnShunxu.setOnTouchListener(Touchlistener);
        imagebtnZhangjie.setOnTouchListener(Touchlistener);
        imagebtnSuiji.setOnTouchListener(Touchlistener);
        imagebtnQianghua.setOnTouchListener(Touchlistener);
        imagebtnExam.setOnTouchListener(Touchlistener);



        // Sequential practice: Page_Topic in mode 1, starting at chapter id 0, with "savetag" set
        // to "ke3shunxu".
        imagebtnShunxu.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                //页面跳转
                //页面跳转,顺序练习
                Intent intent = new Intent();
                intent.setClass(getActivity(), Page_Topic.class);
                Bundle myBundle=new Bundle();
                myBundle.putInt("mode", 1);
                myBundle.putInt("chapterid",  0);
                myBundle.putString("name", "顺序练习");
                myBundle.putString("savetag", "ke3shunxu");
                myBundle.putInt("KEMU", KEMU);
                intent.putExtras(myBundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.popup_enter_right,R.anim.popup_exit_left);

            }
        });

        // Random practice: Page_Topic in mode 3 with no chapter id or save tag.
        imagebtnSuiji.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                //页面跳转
                //页面跳转,随机练习
                Intent intent = new Intent();
                intent.setClass(getActivity(), Page_Topic.class);
                Bundle myBundle=new Bundle();
                myBundle.putInt("mode", 3);
                myBundle.putString("name", "随机练习");
                myBundle.putInt("KEMU", KEMU);
                intent.putExtras(myBundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.popup_enter_right,R.anim.popup_exit_left);

            }
        });

        // Chapter practice goes to Page_Zhangjie with only KEMU. Page_Qianghua below is launched
        // the same way.
        imagebtnZhangjie.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                //页面跳转
                //页面跳转,按章节
                Intent intent = new Intent();
                intent.setClass(getActivity(), Page_Zhangjie.class);
                Bundle myBundle=new Bundle();
                myBundle.putInt("KEMU", KEMU);
                intent.putExtras(myBundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.popup_enter_right,R.anim.popup_exit_left);

            }
        });

        imagebtnQianghua.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                //页面跳转
                Intent intent = new Intent();
                intent.setClass(getActivity(), Page_Qianghua.class);
                Bundle myBundle=new Bundle();
                myBundle.putInt("KEMU", KEMU);
                intent.putExtras(myBundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.popup_enter_right,R.anim.popup_exit_left);

            }
        });

        imagebtnExam.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                //页面跳转
                //页面跳转,模拟考试

                String viewTitle="";
                String viewContent="";
                // Codes 1 to 3 show 45 minutes and code 4 shows 30 minutes, both with 50 questions
                // and a pass mark of 90. For codes above 4 neither branch runs and the popup opens
                // with the initial empty strings.
                if (StaticVariable.ExamSubject<=3) {
                    viewTitle = "驾照考试科目四";
                    viewContent = "<font color=#009946>考试总分：</font>100分<br><font color=#009946>题目数量：</font>50题<br><font color=#009946>考试时间：</font>45分钟<br><font color=#009946>合格标准：</font><font color=#d91f26>90分</font>";
                }
                else if (StaticVariable.ExamSubject==4) {
                    viewTitle = "摩托驾照科目四";
                    viewContent = "<font color=#009946>考试总分：</font>100分<br><font color=#009946>题目数量：</font>50题<br><font color=#009946>考试时间：</font>30分钟<br><font color=#009946>合格标准：</font><font color=#d91f26>90分</font>";
                }
                // The anchor is looked up in the activity's view tree rather than mView.
                // showAtLocation uses it only for its window, and with Gravity.CENTER and zero
                // offsets the popup is centred in that window.
                showPopupConfig(getActivity(),getActivity().findViewById(R.id.Button_fav),viewTitle,viewContent);

            }
        });


        LinearLayout btnShunxu= (LinearLayout) mView.findViewById(R.id.btn_shunxu);
        LinearLayout btnZhangjie= (LinearLayout) mView.findViewById(R.id.btn_zhangjie);
        LinearLayout btnQianghua= (LinearLayout) mView.findViewById(R.id.btn_qianghua);
        LinearLayout btnSuiji= (LinearLayout) mView.findViewById(R.id.btn_suiji);

        // Each of the four practice tiles gets its own animation resource, so they can animate in
        // with different timing when the view is created.
        Animation animFadein = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_ico1);
        btnShunxu.startAnimation(animFadein);
        Animation animFadein2 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_ico2);
        btnZhangjie.startAnimation(animFadein2);
        Animation animFadein3 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_ico3);
        btnQianghua.startAnimation(animFadein3);
        Animation animFadein4 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_ico4);
        btnSuiji.startAnimation(animFadein4);

        // 添加"收藏按钮"
        LinearLayout record= (LinearLayout) mView.findViewById(R.id.record);
        LinearLayout mywrong= (LinearLayout) mView.findViewById(R.id.mywrong);
        LinearLayout tongji= (LinearLayout)mView.findViewById(R.id.tongji);
        LinearLayout buttonFav= (LinearLayout) mView.findViewById(R.id.Button_fav);
        // Makes the four LinearLayout rows clickable so they respond to the listeners attached
        // below.
        record.setClickable(true);
        mywrong.setClickable(true);
        tongji.setClickable(true);
        buttonFav.setClickable(true);

        // Opens the favourites list in Page_Fav with KEMU and a display name.
        buttonFav.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), Page_Fav.class);
                Bundle myBundle=new Bundle();
                myBundle.putInt("KEMU", KEMU);
                myBundle.putString("name", "科目三收藏题目");
                intent.putExtras(myBundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.popup_enter_right,R.anim.popup_exit_left);
            }
        });

        // 添加"考试记录按钮"
        record.setOnClickListener(new OnClickListener() {

            // Opens the exam history for the KEMU subject.
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), Page_ExamRecord.class);
                Bundle myBundle=new Bundle();
                myBundle.putInt("KEMU", KEMU);
                intent.putExtras(myBundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.popup_enter_right,R.anim.popup_exit_left);
            }
        });

        // 添加"错题按钮"
        mywrong.setOnClickListener(new OnClickListener() {

            // Wrong-answer practice reuses Page_Topic with mode -1 and chapter id 21, instead of a
            // separate screen.
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), Page_Topic.class);
                Bundle myBundle=new Bundle();
                myBundle.putInt("mode", -1);
                myBundle.putInt("chapterid",21);
                myBundle.putString("name", "错题练习");
                myBundle.putInt("KEMU", KEMU);
                intent.putExtras(myBundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.popup_enter_right,R.anim.popup_exit_left);
            }
        });

        // 添加"统计按钮"
        tongji.setOnClickListener(new OnClickListener() {

            // Opens the statistics chart for the KEMU subject.
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), Page_Chart.class);
                Bundle myBundle=new Bundle();
                myBundle.putInt("KEMU", KEMU);
                intent.putExtras(myBundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.popup_enter_right,R.anim.popup_exit_left);
            }
        });



        return mView;
    }

    /**
     * Shows the mock-exam popup centred over parent's window, with title and content given as
     * HTML. Its OK and Back buttons both open Page_Exam, in mode 1 and mode 2, and the close icon
     * only dismisses it. Each handler captures the final pwwin so it can dismiss the popup.
     */
    public void showPopupConfig(final Context mContext,View parent,String title,String content) {
        // 获取自定义布局文件popup_select.xml的视图
        LayoutInflater inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v=inflater.inflate(R.layout.popup_select,null,false);
        // 创建PopupWindow实例,宽度和高度均为WRAP_CONTENT

        final PopupWindow pwwin =new PopupWindow(v,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);

        // 设置动画效果
        pwwin.setAnimationStyle(R.style.PopupAnimation2);
        // A focusable PopupWindow needs a non-null background drawable for outside touches and the
        // back key to dismiss it on older platform versions.
        pwwin.setBackgroundDrawable(new BitmapDrawable());
        // The popup is shown before its text is filled in; the TextViews are updated afterwards
        // and simply redraw.
        pwwin.showAtLocation(parent,Gravity.CENTER, 0, 0);




        Button btnOk=(Button)v.findViewById(R.id.btnOk);//得到按钮对象
        // Starts the mock exam in mode 1 and then dismisses the popup.
        btnOk.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(),Page_Exam.class);
                Bundle bundle=new Bundle();
                bundle.putInt("mode", 1);
                bundle.putInt("KEMU",KEMU);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.popup_enter_right, R.anim.popup_exit_left);
                pwwin.dismiss();
            }
        });

        Button btnBack=(Button)v.findViewById(R.id.btnBack);//得到按钮对象
        //为btnBack注册按钮事件
        btnBack.setOnClickListener(new OnClickListener() {
            // Despite its name, this button does not just close the popup: it starts Page_Exam in
            // mode 2 before dismissing.
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(),Page_Exam.class);
                Bundle bundle=new Bundle();
                bundle.putInt("mode", 2);
                bundle.putInt("KEMU",KEMU);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.popup_enter_right, R.anim.popup_exit_left);
                pwwin.dismiss();        //销毁弹出框
            }
        });



        ImageView ivClose = (ImageView) v.findViewById(R.id.ivCancel);
        ivClose.setOnClickListener(new OnClickListener() {

            // Only dismisses the popup, without launching anything.
            public void onClick(View v) {
                pwwin.dismiss();
            }
        });

        TextView content1= (TextView) v.findViewById(R.id.content);
        // Html.fromHtml turns the font-colour tags and line breaks in the content into styled
        // text.
        content1.setText(Html.fromHtml(content));
        TextView title1= (TextView) v.findViewById(R.id.title);
        title1.setText(Html.fromHtml(title));




    }

    /**
     * Ends the "ke4" page record begun in onResume; the pair brackets each time the fragment is
     * visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ke4");
    }

    /**
     * Starts the "ke4" page record; it must be matched by the onPageEnd call in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ke4");
    }
}
