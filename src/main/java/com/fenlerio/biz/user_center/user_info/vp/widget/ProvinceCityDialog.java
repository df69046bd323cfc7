/*
 * Shows a two-step picker in a dialog: first the provinces passed in the arguments, then the
 * cities the listener supplies for the chosen province. Tapping a province records it and calls
 * onProvinceSelected. The listener is expected to load cities and pass them to onReceiveCityList,
 * which swaps the province list for the city list. Tapping a city reports the stored province
 * together with that city through onCitySelected. The dialog does not close itself after a pick;
 * the dialog reference passed to the listener lets it do so.
 */
package com.fenlerio.biz.user_center.user_info.vp.widget;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.orm.response.user_info.CityResponse;
import com.jaltavel.component_base.orm.response.user_info.ProvinceResponse;
import com.jaltavel.component_base.utils.OnItemDelayClickListener;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class ProvinceCityDialog extends DialogFragment {
    private static final String TAG = "ProvinceCityDialog";
    private static final String KEY_PROVINCE = "key_province";
    private View mRoot;
    private Toolbar mToolbar;
    private RecyclerView mRvProvince;
    private RecyclerView mRvCity;

    private RecyclerView.LayoutManager mLayoutManagerProvince;
    private RecyclerView.LayoutManager mLayoutManagerCity;

    private ProvinceCityDialog.ProvinceRvAdapter mProvinceAdapter;
    private ProvinceCityDialog.CityRvAdapter mCityAdapter;
    private SelectListener mSelectListener;

    /**
     * Kept from the province tap so the later city tap can report both values; onDestroyView
     * clears both selections.
     */
    private ProvinceResponse mCurrentProvince;
    private CityResponse mCurrentCity;

    /**
     * The provinces travel in the arguments Bundle as a parcelable list, and the listener is held
     * in a field, which a dialog recreated with its activity (a rotation) lacks: such a one closes.
     */
    public static ProvinceCityDialog newInstance(@Nonnull ArrayList<ProvinceResponse> provinceResponses,
                                                 @NonNull SelectListener selectListener) {

        ProvinceCityDialog dialog = new ProvinceCityDialog();
        dialog.mSelectListener = selectListener;
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_PROVINCE, provinceResponses);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mSelectListener == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_province_city, container, false);
        // initViews must run first, because initData fills the province adapter that initViews
        // creates.
        initViews(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCurrentProvince = null;
        mCurrentCity = null;
    }

    private void initData() {
        // Each newly created view starts on the province step with the city list hidden.
        mRvProvince.setVisibility(View.VISIBLE);
        mRvCity.setVisibility(View.GONE);
        Bundle args = getArguments();
        // Reads back the list that newInstance stored under KEY_PROVINCE.
        List<ProvinceResponse> provinceResponses = args.getParcelableArrayList(KEY_PROVINCE);
        Log.d(TAG, "initData: " + provinceResponses);
        mProvinceAdapter.setNewData(provinceResponses);
    }

    private void initViews(View root) {
        mToolbar = (Toolbar) root.findViewById(R.id.tb_dpc);
        mRvProvince = (RecyclerView) root.findViewById(R.id.rv_dpc_province);
        mRvCity = (RecyclerView) root.findViewById(R.id.rv_dpc_city);

        // Each RecyclerView gets its own LayoutManager, since a manager can be attached to only
        // one RecyclerView at a time.
        mLayoutManagerProvince = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mLayoutManagerCity = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        mProvinceAdapter = new ProvinceRvAdapter();
        mCityAdapter = new CityRvAdapter();

        mRvProvince.setLayoutManager(mLayoutManagerProvince);
        mRvProvince.setAdapter(mProvinceAdapter);

        mRvCity.setLayoutManager(mLayoutManagerCity);
        mRvCity.setAdapter(mCityAdapter);

        //设置条目点击事件
        mProvinceAdapter.setOnItemClickListener(new OnItemDelayClickListener() {
            @Override
            public void onItemDelayClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, so this is the province shown
                // in the tapped row.
                ProvinceResponse province = (ProvinceResponse) adapter.getData().get(position);
                Log.d(TAG, "onItemClick: " + province);
                mCurrentProvince = province;
                mSelectListener.onProvinceSelected(ProvinceCityDialog.this, mCurrentProvince);
            }
        });

        mCityAdapter.setOnItemClickListener(new OnItemDelayClickListener() {
            @Override
            public void onItemDelayClick(BaseQuickAdapter adapter, View view, int position) {
                CityResponse city = (CityResponse) adapter.getData().get(position);
                Log.d(TAG, "onItemClick: " + city);
                mCurrentCity = city;
                // mCurrentProvince is the province tapped before the city list appeared. It is
                // null if no province was tapped since the view was created.
                mSelectListener.onCitySelected(ProvinceCityDialog.this, mCurrentProvince, mCurrentCity);
            }
        });
    }

    /**
     * Called by the listener after it has fetched cities. It uses mToolbar and both lists, so the
     * view from onCreateView must already exist. It replaces the city adapter's data, and an empty
     * list shows an empty city step.
     */
    public void onReceiveCityList(List<CityResponse> list) {
        mToolbar.setTitle("请选择城市");
        mRvProvince.setVisibility(View.GONE);
        mRvCity.setVisibility(View.VISIBLE);
        mCityAdapter.setNewData(list);
    }

    /**
     * Binds each city's name into the shared item_province_city row layout, which the no-argument
     * constructor selects.
     */
    private static class CityRvAdapter extends BaseQuickAdapter<CityResponse, BaseViewHolder> {

        public CityRvAdapter() {
            this(R.layout.item_province_city);
        }

        public CityRvAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, CityResponse item) {
            helper.setText(R.id.tv_ipc_item, item.getName());
        }
    }

    /**
     * Same row layout and name binding as the city adapter, applied to provinces.
     */
    private static class ProvinceRvAdapter extends BaseQuickAdapter<ProvinceResponse, BaseViewHolder> {

        public ProvinceRvAdapter() {
            this(R.layout.item_province_city);
        }

        public ProvinceRvAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProvinceResponse item) {
            helper.setText(R.id.tv_ipc_item, item.getName());
        }
    }

    /**
     * Both callbacks receive the dialog so the listener can feed it cities or dismiss it.
     */
    public interface SelectListener {
        void onProvinceSelected(ProvinceCityDialog dialog, ProvinceResponse provinceResponse);

        void onCitySelected(ProvinceCityDialog dialog, ProvinceResponse provinceResponse, CityResponse cityResponse);
    }
}
