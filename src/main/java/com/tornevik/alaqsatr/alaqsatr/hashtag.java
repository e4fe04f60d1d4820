/*
 * Returns the view that tour.page builds for the server's hashtag page. newInstance ignores both
 * arguments and creates a plain fragment.
 */
package com.tornevik.alaqsatr.alaqsatr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Page 4 of the main screen: the hashtag page. */
public class hashtag extends Fragment {

    public static hashtag newInstance(String param1, String param2) {
        return new hashtag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return tour.page(getActivity(), "http://backend.example/mobile_tr/hashtag.php");
    }
}
