/*
 * Shows a vertical list of catalog entries taken from the static businessSchoolCatalogList. The
 * list must be assigned before this fragment's view is created, because it is handed to the
 * adapter once, during bindView.
 */
package com.belviro.zhongjiang.linghuilv.demo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.BusinessSchoolIntroduceCatalogAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.BusinessSchoolCatalog;

import java.util.List;

public class BusinessSchoolIntroduceCatalog extends Fragment {
    Activity activity;
    RecyclerView recyclerView;
    BusinessSchoolIntroduceCatalogAdapter businessSchoolIntroduceCatalogAdapter;

    /**
     * Static and shared by every instance; the caller fills it before showing this fragment.
     */
    public static List<BusinessSchoolCatalog> businessSchoolCatalogList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.base_recycler_view,container,false);
        activity=getActivity();
        bindView(view);
        return view;
    }

    void bindView(View view){
        recyclerView=view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        businessSchoolIntroduceCatalogAdapter=new BusinessSchoolIntroduceCatalogAdapter();
        recyclerView.setAdapter(businessSchoolIntroduceCatalogAdapter);
        // Submitted once, at bind time. Reassigning the static field afterwards doesn't reach this
        // adapter until the view is created again.
        businessSchoolIntroduceCatalogAdapter.submitList(businessSchoolCatalogList);
    }
}
