/*
 * Turns the fragment's visibility hint into onFragmentShow and onFragmentHide calls. Hints that
 * arrive before onActivityCreated are not passed on. Once that point is reached, onActivityCreated
 * fires show if the fragment is already visible, and later hint changes fire show or hide. The
 * remaining fields are plain getter and setter holders.
 */
package com.zalmelia.fms.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    /**
     * Set true in onActivityCreated and never cleared, so from then on each hint change
     * dispatches.
     */
    private boolean m_bIsViewCreated = false;
    private String news_title,news_id,company_id,companyTitle_id;
    public String company_dist;

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_dist() {
        return company_dist;
    }

    public void setCompany_dist(String company_dist) {
        this.company_dist = company_dist;
    }

    public String getCompanyTitle_id() {
        return companyTitle_id;
    }

    public void setCompanyTitle_id(String companyTitle_id) {
        this.companyTitle_id = companyTitle_id;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        m_bIsViewCreated = true;
        // A hint set before the activity existed was dropped, so a fragment visible at creation
        // gets its show call here.
        if(getUserVisibleHint()){
            onFragmentShow();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (m_bIsViewCreated)
        {
            if (isVisibleToUser){
                onFragmentShow();
            }else{
                onFragmentHide();
            }
        }
    }

    /**
     * 当Fragment上的view show的时候调用
     */
    public abstract void onFragmentShow();

    /**
     * 当Fragment上的view hide的时候调用
     */
    public abstract void onFragmentHide();

}
