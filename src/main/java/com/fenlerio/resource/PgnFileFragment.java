/*
 * Lists PGN files and opens a picture browser for the tapped file, passing the file name without
 * its extension. The view is inflated once and kept in rootView, and later onCreateView calls
 * detach it from any old parent and return it again. List data reaches the adapter through
 * dataLoadHandler: a worker thread posts a message, and the handler hands the message's list to
 * the adapter, then tells the host listener "1". The host activity must implement
 * OnFragmentInteractionListener, otherwise onAttach throws.
 */
package com.fenlerio.resource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenlerio.adapter.PgnFileAdapter;
import com.fenlerio.utils.BrowsePictureActivity;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link PgnFileFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class PgnFileFragment extends Fragment {

    private ListView mListView;
    private PgnFileAdapter pgnAdapter;
    private Context mContext;
    private OnFragmentInteractionListener mListener;
    private Utils utils;
    private BaseApplication baseApp;
    /**
     * Kept across onCreateView calls, so the list, its click handler and the adapter binding are
     * set up only once.
     */
    private View rootView;

    public PgnFileFragment() {
        this(null);
    }

    /**
     * With a null context, utils, baseApp and mContext all stay null until onAttach fills them
     * from the host activity.
     */
    public PgnFileFragment(Context context) {
        super();
        if(context != null){
            utils = Utils.getInstance();
            baseApp = BaseApplication.getInstance();
            mContext = context;
        }
    }

    /**
     * Built without a Looper argument, so it binds to the looper of the thread that constructs the
     * fragment and handleMessage runs there, not on the worker thread; exceptions inside it are
     * caught and dropped.
     */
    Handler dataLoadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try {
                ArrayList pgnFiles = (ArrayList) msg.obj;
                pgnAdapter.setData(pgnFiles);
                pgnAdapter.notifyDataSetChanged();
                if(mListener != null){
                    // Reports that the list was filled; the listener is null between onDetach and
                    // the next onAttach, hence the check.
                    mListener.onFragmentInteraction("1");
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so mContext is already set here even when the no-argument
        // constructor was used.
        pgnAdapter = new PgnFileAdapter(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and wires the view; later calls reuse it.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_files_pgn, container, false);
            mListView = rootView.findViewById(R.id.listView_files_pgn);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Strips only the last extension: "game.v1.pgn" becomes "game.v1", while
                    // ".pgn" stays whole because dot must be above 0.
                    String fileName = pgnAdapter.getItem(position).getName();
                    int dot = fileName.lastIndexOf('.');
                    if(dot > 0){
                        fileName = fileName.substring(0, dot);
                    }
                    Intent intent = new Intent();
                    intent.setClass(mContext, BrowsePictureActivity.class);
                    intent.putExtra("fileName", fileName);
                    mContext.startActivity(intent);
                }
            });
            // This thread only posts a message; the list is filled later in dataLoadHandler.
            new Thread() {
                @Override
                public void run() {
                    Message msg = dataLoadHandler.obtainMessage();
                    dataLoadHandler.sendMessage(msg);
                }
            }.start();
            mListView.setAdapter(pgnAdapter);
        }
        // A reused rootView may still sit in the container from an earlier view, and adding a view
        // that already has a parent throws, so it is removed first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null){
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Fills these fields only when the one-argument constructor got no context, so a context
        // passed there takes precedence over the host activity.
        if(mContext == null){
            utils = Utils.getInstance();
            baseApp = BaseApplication.getInstance();
            mContext = context;
        }
        try {
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that dataLoadHandler no longer reports to a detached host.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setEmptyText(CharSequence emptyText) {
        // Needs onCreateView to have run, since mListView is null before that, and changes nothing
        // unless the list's empty view is a TextView.
        View emptyView = mListView.getEmptyView();

        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setText(emptyText);

        }

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * dataLoadHandler calls this with "1" after each list update.
         */
        void onFragmentInteraction(String uri);
    }

}
