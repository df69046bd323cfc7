/*
 * Records which agreement URLs the user has accepted, as a string set under one key in the
 * "useragreement" preferences file, through SPUtils. getInstance lazily builds one shared
 * instance. The two synchronized methods serialize reads and the read-modify-write update of that
 * set.
 */
package com.fenlerio.biz.user_agreement;

import com.blankj.utilcode.util.SPUtils;

import java.util.HashSet;
import java.util.Set;

public class UserAgreementValidator {
    private static final String TAG = "UserAgreementValidator";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile UserAgreementValidator INSTANCE = null;

    private UserAgreementValidator() {

    }

    public static UserAgreementValidator getInstance() {
        if (INSTANCE == null) {
            synchronized (UserAgreementValidator.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserAgreementValidator();
                }
            }
        }
        return INSTANCE;
    }

    public synchronized boolean readedAndAgreed(String url) {
        final Set<String> set = SPUtils.getInstance("useragreement")
                .getStringSet("keyagreemmentset");
        return set.contains(url);
    }

    public synchronized void doAgree(String url) {
        final Set<String> originalSet = SPUtils.getInstance("useragreement")
                .getStringSet("keyagreemmentset");
        // Copies into a new set because Android forbids changing the set returned by getStringSet.
        // Adding a URL that is already accepted leaves the set as it was.
        final Set<String> targeteSet = new HashSet<>();
        targeteSet.addAll(originalSet);
        targeteSet.add(url);

        SPUtils.getInstance("useragreement")
                .put("keyagreemmentset", targeteSet);
    }
}
