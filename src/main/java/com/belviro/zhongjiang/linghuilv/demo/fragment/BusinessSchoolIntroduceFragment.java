/*
 * Fills five text views from the static businessSchoolIntroduce, which must be set before the view
 * is created. bindView runs before setView so that every TextView field is assigned before it is
 * written.
 */
package com.belviro.zhongjiang.linghuilv.demo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.bean.BusinessSchoolIntroduce;

public class BusinessSchoolIntroduceFragment extends Fragment {
    TextView tv_title,tv_read_num,tv_add_time,tv_recommend,tv_teacher_introduce;
    /**
     * Static and shared by every instance; whoever shows this fragment assigns it first.
     */
    public static BusinessSchoolIntroduce businessSchoolIntroduce;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.frgment_business_school_desc_introduce,container,false);
        bindView(view);
        setView();
        return view;
    }
    void setView(){
        tv_title.setText(businessSchoolIntroduce.title);
        // Appends a fixed suffix to the count, so a read_num of "12" is shown as "12人学过".
        tv_read_num.setText(businessSchoolIntroduce.read_num+"人学过");
        tv_add_time.setText(businessSchoolIntroduce.add_time);
        tv_recommend.setText(businessSchoolIntroduce.recommend);
        tv_teacher_introduce.setText(businessSchoolIntroduce.teacher_introduce);
    }
    void bindView(View view){
        tv_title=view.findViewById(R.id.tv_title);
        tv_read_num=view.findViewById(R.id.tv_read_num);
        tv_add_time=view.findViewById(R.id.tv_add_time);
        tv_recommend=view.findViewById(R.id.tv_recommend);
        tv_teacher_introduce=view.findViewById(R.id.tv_teacher_introduce);
    }
}
