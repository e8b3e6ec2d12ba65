/*
 * Shows one numbered waiting-room banner, made of an image and a title picked by the number given
 * to newInstance. The number is stored in the fragment arguments so it survives recreation. It is
 * read back in onCreate and applied in onViewCreated, after onCreateView has bound the views.
 */
package ar.com.dorravan.doc24commons.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import ar.com.dorravan.doc24commons.CommonApp;
import ar.com.dorravan.doc24commons.R;
import ar.com.dorravan.doc24commons.R2;
import ar.com.dorravan.doc24commons.elements.PSTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link WaitingRoomInfoBannerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WaitingRoomInfoBannerFragment extends Fragment {

    private static final String ARG_NUMBER = "number";

    /**
     * Stays 0 when there are no arguments. Only the values 1 to 5 set any content; any other value
     * leaves the layout's default image and text.
     */
    private int mBannerNumber;

    @BindView(R2.id.ivBanner)
    ImageView ivBanner;
    @BindView(R2.id.tvBanner)
    PSTextView tvBanner;

    /**
     * The number is put into the arguments Bundle instead of a field, because the fragment system
     * recreates fragments through the empty constructor and restores only their arguments.
     */
    public static WaitingRoomInfoBannerFragment newInstance(int number) {
        WaitingRoomInfoBannerFragment fragment = new WaitingRoomInfoBannerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_NUMBER, number);
        fragment.setArguments(args);
        return fragment;
    }

    public WaitingRoomInfoBannerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mBannerNumber = getArguments().getInt(ARG_NUMBER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_waiting_room_info_banner, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Banner n uses index n-1 of CommonApp.getWaitingRoomImages() and the string
        // banner_title_n_new. For example, 3 uses image index 2 and banner_title_3_new. The image
        // array must hold at least n entries.
        switch (mBannerNumber){
            case 1:
                ivBanner.setImageDrawable(ContextCompat.getDrawable(getActivity(),CommonApp.getWaitingRoomImages()[0]));
                tvBanner.setText(R.string.banner_title_1_new);
                break;
            case 2:
                ivBanner.setImageDrawable(ContextCompat.getDrawable(getActivity(),CommonApp.getWaitingRoomImages()[1]));
                tvBanner.setText(R.string.banner_title_2_new);
                break;
            case 3:
                ivBanner.setImageDrawable(ContextCompat.getDrawable(getActivity(),CommonApp.getWaitingRoomImages()[2]));
                tvBanner.setText(R.string.banner_title_3_new);
                break;
            case 4:
                ivBanner.setImageDrawable(ContextCompat.getDrawable(getActivity(),CommonApp.getWaitingRoomImages()[3]));
                tvBanner.setText(R.string.banner_title_4_new);
                break;
            case 5:
                ivBanner.setImageDrawable(ContextCompat.getDrawable(getActivity(),CommonApp.getWaitingRoomImages()[4]));
                tvBanner.setText(R.string.banner_title_5_new);
                break;
        }
    }
}
