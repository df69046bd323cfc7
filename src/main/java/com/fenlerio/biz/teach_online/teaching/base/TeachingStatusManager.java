/*
 * Keeps the classroom's teaching, comment and sign-in status in one lazily created, process-wide
 * instance, so every caller of getInstance reads and writes the same values. clear puts all three
 * into ERROR, which differs from a fresh instance, where comment status starts as ENABLE_COMMENT
 * and sign-in status as NOT_STARTED.
 */
package com.fenlerio.biz.teach_online.teaching.base;

import com.fenlerio.biz.teach_online.teaching.teach_main.vp.ITeachingMainContract;

public class TeachingStatusManager {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile TeachingStatusManager INSTANCE;

    private TeachingStatusManager() {
    }

    public static TeachingStatusManager getInstance() {
        // The first check runs without the lock and skips locking once the instance exists; the
        // second check inside the lock stops two threads from both creating one.
        if (INSTANCE == null) {
            synchronized (TeachingStatusManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TeachingStatusManager();
                }
            }
        }
        return INSTANCE;
    }

    // 上课状态
    private ITeachingMainContract.TeachingStatus teachingStatus = ITeachingMainContract.TeachingStatus.ERROR;
    // 评论状态
    private ITeachingMainContract.CommentStatus commentStatus = ITeachingMainContract.CommentStatus.ENABLE_COMMENT;
    // 签到状态
    private ITeachingMainContract.SigninStatus signinStatus = ITeachingMainContract.SigninStatus.NOT_STARTED;


    public ITeachingMainContract.TeachingStatus getTeachingStatus() {
        return teachingStatus;
    }

    public void setTeachingStatus(ITeachingMainContract.TeachingStatus teachingStatus) {
        this.teachingStatus = teachingStatus;
    }


    public ITeachingMainContract.CommentStatus getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(ITeachingMainContract.CommentStatus commentStatus) {
        this.commentStatus = commentStatus;
    }

    public void setSigninStatus(ITeachingMainContract.SigninStatus signinStatus) {
        this.signinStatus = signinStatus;
    }

    public ITeachingMainContract.SigninStatus getSigninStatus() {
        return signinStatus;
    }


    public void clear() {
        teachingStatus = ITeachingMainContract.TeachingStatus.ERROR;
        commentStatus = ITeachingMainContract.CommentStatus.ERROR;
        signinStatus = ITeachingMainContract.SigninStatus.ERROR;
    }
}
