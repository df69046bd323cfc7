/*
 * Caches friend profiles in memory on top of the database, keeps them fresh through the refresh
 * manager and the network sender, and tells registered listeners when a profile changes. Each
 * entry is loaded from DBHelper once into a pool keyed by id, and the same object is then returned
 * on every lookup. Updates from the server are therefore copied into that shared object, saved,
 * and announced through friendRefresh. Listeners are kept per friend id, and id 0 holds listeners
 * that hear every change.
 */
package com.fenlerio.synodor.manager;

import android.content.Context;
import android.util.SparseArray;

import com.fenlerio.synodor.refresh.RefreshManager;
import com.fenlerio.synodor.tcp.SendWork;
import com.jaltavel.component_base.event.mainPage.SynoDorLoginSuccessEvent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendManager
{
    private static FriendManager instance;
    private Context context;

    private DBHelper db;
    private SendWork sendWork;
    private RefreshManager refreshManager;
    private List<FriendEntry> friends = new ArrayList<>();
    private SparseArray<FriendEntry> friendCachePool = new SparseArray<>();
    //key是好友id，value是监听器列表
    private SparseArray<List<OnRefreshListener>> listeners = new SparseArray<>();

    public FriendManager(Context context)
    {
        this.context = context;
        this.db = DBHelper.getInstance(context);
        this.sendWork = SendWork.getInstance(context);
        this.refreshManager = RefreshManager.getInstance(sendWork);
    }

    public static FriendManager getInstance(Context context)
    {
        if (instance == null)
            instance = new FriendManager(context);
        return instance;
    }
    
    /**
     * A miss builds an entry holding only its id, fills it from the database and pools it; a
     * friend with no saved row stays mostly empty until data arrives.
     */
    private FriendEntry getEntry(int id)
    {
        int pos = friendCachePool.indexOfKey(id);
        if (pos < 0)
        {
            FriendEntry entry = new FriendEntry();
            entry.setId(id);

            db.queryFriend(entry);
            friendCachePool.put(id, entry);
            return entry;
        }
        return friendCachePool.valueAt(pos);
    }

    public FriendEntry getFriend(int id)
    {
        FriendEntry entry = getEntry(id);
        if (entry.needReturn())// 看是否需要刷新
        {
            refreshManager.refresh(entry);
        }
        return entry;
    }

    /**
     * 获取好友的实体，以便进行界面布置。
     * @param query 是否额外向服务端查询资料
     * */
    public FriendEntry showFriend(int id, boolean query)
    {
        //先把本地数据返回，便于显示界面
        FriendEntry entry = getEntry(id);
        //马上让它变为刷新状态。
        refreshManager.refresh(entry);
        if (query)
        {
            sendWork.queryFriend(102, entry.getId(), entry.getTag2());
            sendWork.queryFriend(103, entry.getId(), 0);
        }

        return entry;
    }

    /**
     * 更新用户信息。
     * */
    public void uploadFriend(FriendEntry entry)
    {
        // Listeners are told first, so screens show the local edit before the upload is sent.
        friendRefresh(entry.getId());
        sendWork.uploadFriend(entry);
    }

    /**
     * 设定从服务器获取到的用户信息1。
     * */
    public void setTag1(FriendEntry entry)
    {
        FriendEntry friend = getEntry(entry.getId());
        friend.setTag1(entry.getTag1());
        friend.setName(entry.getName());
        friend.setIcon(entry.getIcon());
        friend.setMark(entry.getMark());
        db.saveFriend(friend);
        // Of the three tag setters, only this one removes the entry from the refresh manager;
        // setTag2 and setTag3 leave it registered.
        refreshManager.remove(friend);
        friendRefresh(friend.getId());
    }

    /**
     * 设定从服务器获取到的用户信息2。
     * */
    public void setTag2(FriendEntry entry)
    {
        FriendEntry friend = getEntry(entry.getId());
        friend.setTag2(entry.getTag2());
        friend.setSex(entry.getSex());
        friend.setSignature(entry.getSignature());
        friend.setArea(entry.getArea());
        friend.setAge(entry.getAge());
        friend.setClubId(entry.getClubId());
        friend.setLevel(entry.getLevel());
        db.saveFriend(friend);
        friendRefresh(friend.getId());
    }

    /**
     * 设定从服务器获取到的用户信息3。
     * */
    public void setTag3(FriendEntry entry)
    {
        FriendEntry friend = getEntry(entry.getId());
        friend.setScore(entry.getScore());
        friend.setScores(entry.getScores());
        friend.setLines(entry.getLines());
        db.saveFriend(friend);
        friendRefresh(friend.getId());
        // Posts a SynoDorLoginSuccessEvent each time this info part arrives.
        EventBus.getDefault().post(SynoDorLoginSuccessEvent.newInstance());
    }

    /**
     * 设定当前用户的标志
     * */
    public void setUserTag(int id, int tag)
    {
        // Changes only the cached entry; nothing is written to the database, so the tag is lost
        // once the pool is cleared.
        FriendEntry friend = getEntry(id);
        friend.setTag1(tag);
        friendRefresh(id);
    }

    /**
     * When id is 0 the key-0 listeners run twice, once in each loop.
     */
    public void friendRefresh(int id)
    {
        // 刷新 全部监听id为0的事件 要先于 刷新本好友
        List<OnRefreshListener> listener = listeners.get(0);
        if (listener != null)
        {
            for(int i=listener.size()-1; i>=0; i--)
            {
                listener.get(i).onRefresh();
            }
        }
        //刷新个人信息
        listener = listeners.get(id);
        if (listener != null)
        {
            // 由于有可能在刷新过程中删除监听，这时容易出现bug。所以 从后向前 循环是个好方法。
            for (int i=listener.size()-1; i>=0; i--)
            {
                listener.get(i).onRefresh();
            }
        }
    }

    //把某个好友加入 查看清单
    public void addRefreshListener(int id, OnRefreshListener listener)
    {
        List<OnRefreshListener> list;
        int pos = listeners.indexOfKey(id);
        if (pos < 0)
        {
            list = new LinkedList<>();
            listeners.put(id, list);
        }
        else
            list = listeners.get(id);
        // A listener already in this id's list is ignored; a new one is called at once so it can
        // show the current data without waiting for a change.
        if (!list.contains(listener))
        {
            list.add(listener);

            listener.onRefresh();
        }
    }
    //把某个好友从 查看清单中删除
    public void removeRefreshListener(OnRefreshListener listener)
    {
        // Removes the listener from every id's list; lists left empty stay in the map.
        for(int i=listeners.size()-1;i>=0;i--)
            listeners.valueAt(i).remove(listener);
    }

    /**
     * Clears cached entries and listeners but keeps the singleton, so later lookups reload from
     * the database.
     */
    public void onDestroy()
    {
        friends.clear();
        friendCachePool.clear();
        refreshManager.onDestroy();
        for (int i=listeners.size()-1; i>=0; i--)
        {
            listeners.valueAt(i).clear();
        }
    }
}
