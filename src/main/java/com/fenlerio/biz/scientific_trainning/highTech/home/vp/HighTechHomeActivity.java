/*
 * Shows the high-tech training home: a three-column grid of training types and a card for resuming
 * the last session. On create it binds views, creates the presenter (which registers itself
 * through setPresenter), sets up the grid and loads the type list into the adapter. On each resume
 * the presenter fetches tab open status and the last session, calling back into
 * onOpenStatusSucceed/Failed and onLastTrainSucceed/Failed. The adapter is attached only when open
 * status arrives, so item clicks read the flags of the latest open-status response. Static helpers
 * turn numeric codes from the last-session response into level text, an icon and a type.
 */
package com.fenlerio.biz.scientific_trainning.highTech.home.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.scientificTrainning.highTech.HighTechLevel;
import com.fenlerio.biz.scientificTrainning.highTech.home.HighTechType;
import com.fenlerio.biz.scientificTrainning.highTech.home.vp.adapter.HighTechHomeAdapter;
import com.fenlerio.biz.scientific_trainning.highTech.detail.vp.HighTechDetailActivity;
import com.fenlerio.biz.scientific_trainning.highTech.keypointmistake.list.model.HighTechKeyPointModel;
import com.fenlerio.biz.scientific_trainning.highTech.keypointmistake.list.vp.HighTechKeyPointActivity;
import com.fenlerio.biz.scientific_trainning.highTech.select.activity.vp.HighTechSelectActivity;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechContinueResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechTabOpenStatusResponse;
import com.jaltavel.component_base.utils.OnItemDelayClickListener;
import com.jaltavel.component_base.widgets.itemDecoration.GridSpacingItemDecoration;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class HighTechHomeActivity extends BaseActivity implements
        IHighTechHomeContract.IHighTechHomeView {

    private static final String TAG = "HighTechHomeActivity";

    @Bind(R.id.iv_ahth_back)
    ImageView mIvBack;

    @Bind(R.id.rv_ahth)
    RecyclerView mRecyclerView;

    @Bind(R.id.rl_ahth_contunue)
    RelativeLayout mRlContinue;

    @Bind(R.id.btn_ahth_enter)
    Button mBtnEnter;

    @Bind(R.id.iv_ahth_icon)
    ImageView mIvIcon;

    @Bind(R.id.tv_ahth_level)
    TextView mTvLevel;

    @Bind(R.id.tv_ahth_number)
    TextView mTvNumber;

    @Bind(R.id.tv_ahth_time)
    TextView mTvTime;

    /**
     * Three-span grid created in initViews; its span count matches the 3 passed to the spacing
     * decoration.
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Filled with types in initData but not attached to mRecyclerView until onOpenStatusSucceed.
     */
    private HighTechHomeAdapter mAdapter;
    /**
     * Assigned by the HighTechHomePresenter constructor via setPresenter during onCreate; null
     * before that.
     */
    private IHighTechHomeContract.IHighTechHomePresenter presenter;

    /**
     * Launches this screen with no extras; everything it shows is fetched after it starts.
     */
    public static void actionStart(@Nonnull final Context context) {
        final Intent intent = new Intent(context, HighTechHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initViews and the data callbacks use them.
        ButterKnife.bind(this);
        // The instance is not kept here; its constructor calls setPresenter, which fills the
        // presenter field used by initData and onResume.
        new HighTechHomePresenter(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's subscriptions before unbinding, so pending responses are dropped
        // instead of reaching views that unbind sets to null.
        presenter.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning from a training screen refetches
        // open status and the last session.
        presenter.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hightech_home;
    }

    @Override
    protected void initViews() {
        layoutManager = new GridLayoutManager(this, 3);
        mAdapter = new HighTechHomeAdapter();
        mRecyclerView.setLayoutManager(layoutManager);
        // The 3 here matches the grid span above; the two counts describe the same columns.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 85, true));
        // throttleFirst passes the first tap and drops further taps for the next second, so a
        // double tap triggers one back navigation.
        RxView.clicks(mIvBack)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        onBackPressed();
                    }
                });
        // The enter button stays inert until onLastTrainSucceed enables it and attaches its click
        // stream.
        mBtnEnter.setClickable(false);
    }

    @Override
    protected void initData() {
        // The type list is computed locally, so this does not wait for the network; the list sits
        // in the adapter until the adapter is attached in onOpenStatusSucceed.
        presenter.generateTypes()
                .subscribe(new Consumer<List<HighTechType>>() {
                    @Override
                    public void accept(List<HighTechType> types) throws Exception {
                        Log.d(TAG, "accept: " + types);
                        mAdapter.setNewData(types);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void setPresenter(IHighTechHomeContract.IHighTechHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLastTrainSucceed(final HighTechContinueResponse response) {
        Log.d(TAG, "onLastTrainSucceed: " + response);
        // The card is shown only after a successful last-session response; onLastTrainFailed hides
        // it again.
        mRlContinue.setVisibility(View.VISIBLE);
        // parseTime reformats an eight-character time; other lengths are shown as received.
        mTvTime.setText("上次时间: " + parseTime(response.getEndTime()));
        // The displayed number is the last question's serial number, while the enter button opens
        // the following one.
        mTvNumber.setText("第 " + response.getSerialNumber() + " 题");
        mTvLevel.setText(parseLevel(response.getTopicCode()));
        // parseIcon returns -1 when the table code matches no type.
        mIvIcon.setImageResource(parseIcon(response.getTableCode()));

        mBtnEnter.setClickable(true);
        // Each successful response subscribes a fresh click stream; RxView replaces the button's
        // click listener, so only the latest response's values are used.
        RxView.clicks(mBtnEnter)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Opens the question after the last one: a serial number of 7 starts at 8.
                        // convertTableCode throws IllegalStateException for table codes outside
                        // its six types, and Integer.parseInt throws NumberFormatException if the
                        // chapter code is not a decimal integer.
                        HighTechDetailActivity.actionStart(HighTechHomeActivity.this,
                                response.getSerialNumber() + 1,
                                convertTableCode(response.getTableCode()),
                                response.getTopicCode(),
                                Integer.parseInt(response.getChapterCode()));
                    }
                });
    }

    @Override
    public void onLastTrainFailed(final String msg) {
        Log.d(TAG, "onLastTrainFailed: " + msg);
        // Any failure, including a non-200 status turned into an error by the presenter, hides the
        // resume card.
        mRlContinue.setVisibility(View.GONE);
    }

    @Override
    public void onOpenStatusSucceed(final HighTechTabOpenStatusResponse response) {
        Log.d(TAG, "onOpenStatusSucceed: exec");
        // The listener closes over this response, so each open-status result replaces the listener
        // and its flags.
        mAdapter.setOnItemClickListener(new OnItemDelayClickListener() {
            @Override
            public void onItemDelayClick(BaseQuickAdapter adapter, View view, int position) {
                Log.d(TAG, "clicked item accept: ");

                Log.d(TAG, "onItemClick: " + position);
                // The clicked type comes from the adapter's data, which initData filled in enum
                // order.
                HighTechType type = (HighTechType) adapter.getData().get(position);

                switch (type) {
                    // Only three types are gated by server flags: kill-the-king by tab 4,
                    // gain-piece by tab 5 and mid-game by tab 2; the next screen also receives the
                    // whole response.
                    case KILL_THE_KING:
                        if (response.isTab4Open()) {
                            HighTechSelectActivity.actionStart(HighTechHomeActivity.this, response,
                                    HighTechType.KILL_THE_KING);
                        } else {
                            Toast.makeText(HighTechHomeActivity.this, "暂未开放,敬请期待!",
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case GAIN_PIECE:
                        if (response.isTab5Open()) {
                            HighTechSelectActivity.actionStart(HighTechHomeActivity.this, response,
                                    HighTechType.GAIN_PIECE);
                        } else {
                            Toast.makeText(HighTechHomeActivity.this, "暂未开放,敬请期待!",
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case MID_GAME:
                        if (response.isTab2Open()) {
                            HighTechSelectActivity.actionStart(HighTechHomeActivity.this, response,
                                    HighTechType.MID_GAME);
                        } else {
                            Toast.makeText(HighTechHomeActivity.this, "暂未开放,敬请期待!",
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // These three types show the not-yet-open toast regardless of the response.
                    case SPECIAL:
                    case OPENNING:
                    case THE_MESS:
                        Toast.makeText(HighTechHomeActivity.this, "暂未开放,敬请期待!",
                                Toast.LENGTH_SHORT).show();
                        break;
                    // Mistakes and key points open their list screen without checking any open
                    // flag.
                    case MISTAKES:
                        HighTechKeyPointActivity.actionStart(HighTechHomeActivity.this,
                                HighTechKeyPointModel.KeyPointMistake.MISTAKE);
                        break;
                    case KEY_POINT:
                        HighTechKeyPointActivity.actionStart(HighTechHomeActivity.this,
                                HighTechKeyPointModel.KeyPointMistake.KEY_POINT);
                        break;
                    default:
                        break;
                }
            }
        });
        // Attaching here means the grid appears only after open status loads; if that request
        // fails the grid stays empty.
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onOpenStatusFailed(final String msg) {
        // The adapter remains unattached in this case, so the toast is shown over an empty grid
        // until a later resume succeeds.
        Toast.makeText(this, "无法获取关卡信息, 请重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks the code against each HighTechLevel in turn and returns that level's name; an
     * unmatched code yields an empty label.
     */
    private static String parseLevel(int code) {
        if (code == HighTechLevel.LEVEL_1.getCode()) {
            return HighTechLevel.LEVEL_1.getName();
        }
        if (code == HighTechLevel.LEVEL_2.getCode()) {
            return HighTechLevel.LEVEL_2.getName();
        }
        if (code == HighTechLevel.LEVEL_3.getCode()) {
            return HighTechLevel.LEVEL_3.getName();
        }
        if (code == HighTechLevel.LEVEL_4.getCode()) {
            return HighTechLevel.LEVEL_4.getName();
        }
        if (code == HighTechLevel.LEVEl_5.getCode()) {
            return HighTechLevel.LEVEl_5.getName();
        }
        if (code == HighTechLevel.LEVEL_6.getCode()) {
            return HighTechLevel.LEVEL_6.getName();
        }
        return "";
    }

    /**
     * Maps a table code to the type's icon resource by comparing with each HighTechType table
     * code; the first match wins, and no match gives -1.
     */
    private static int parseIcon(int tableCode) {
        if (tableCode == HighTechType.KILL_THE_KING.getTableCode()) {
            return R.mipmap.ic_hightech_kill_the_king_t;
        }
        if (tableCode == HighTechType.MID_GAME.getTableCode()) {
            return R.mipmap.ic_hightech_mid_game_t;
        }
        if (tableCode == HighTechType.GAIN_PIECE.getTableCode()) {
            return R.mipmap.ic_hightech_gain_piece_t;
        }
        if (tableCode == HighTechType.SPECIAL.getTableCode()) {
            return R.mipmap.ic_hightech_special_t;
        }
        if (tableCode == HighTechType.OPENNING.getTableCode()) {
            return R.mipmap.ic_hightech_openning_t;
        }
        if (tableCode == HighTechType.THE_MESS.getTableCode()) {
            return R.mipmap.ic_hightech_the_mess_t;
        }
        if (tableCode == HighTechType.KEY_POINT.getTableCode()) {
            return R.mipmap.ic_hightech_key_point_t;
        }
        if (tableCode == HighTechType.MISTAKES.getTableCode()) {
            return R.mipmap.ic_hightech_mistakes_t;
        }
        return -1;
    }

    /**
     * Resolves the last session's table code to a type for the detail screen. Only six types are
     * covered; key-point and mistakes codes, like unknown codes, throw IllegalStateException.
     */
    private static HighTechType convertTableCode(final int code) {
        if (code == HighTechType.KILL_THE_KING.getTableCode()) {
            return HighTechType.KILL_THE_KING;
        } else if (code == HighTechType.THE_MESS.getTableCode()) {
            return HighTechType.THE_MESS;
        } else if (code == HighTechType.MID_GAME.getTableCode()) {
            return HighTechType.MID_GAME;
        } else if (code == HighTechType.GAIN_PIECE.getTableCode()) {
            return HighTechType.GAIN_PIECE;
        } else if (code == HighTechType.SPECIAL.getTableCode()) {
            return HighTechType.SPECIAL;
        } else if (code == HighTechType.OPENNING.getTableCode()) {
            return HighTechType.OPENNING;
        } else {
            throw new IllegalStateException("无法解析关卡类型");
        }
    }

    /**
     * Treats an eight-character string as year, month and day digits, e.g. 12345678 becomes
     * 1234年56月78日; any other length is returned as is, and a null time throws NullPointerException
     * at length().
     */
    private static String parseTime(String time) {
        if (time.length() != 8) {
            return time;
        }
        String year = time.substring(0, 4);
        String month = time.substring(4, 6);
        String day = time.substring(6, 8);
        StringBuilder sb = new StringBuilder();
        sb.append(year)
                .append("年")
                .append(month)
                .append("月")
                .append(day)
                .append("日");
        return sb.toString();
    }
}
