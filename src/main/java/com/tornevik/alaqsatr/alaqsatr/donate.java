/*
 * Builds its page with tour.page from a fixed server page. The factory's parameters are unused,
 * and each call returns a new fragment.
 */
package com.tornevik.alaqsatr.alaqsatr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Page 5 of the main screen: the donate page. */
public class donate extends Fragment {

    public static donate newInstance(String param1, String param2) {
        return new donate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return tour.page(getActivity(), "http://backend.example/mobile_tr/donate.php");
    }
}
