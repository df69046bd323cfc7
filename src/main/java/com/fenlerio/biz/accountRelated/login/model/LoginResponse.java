package com.fenlerio.biz.accountRelated.login.model;

/**
 * The same login reply as the component's LoginResponse, under the name that the older screens
 * import; LevelsBean and every field come from there.
 */
public class LoginResponse extends com.jaltavel.component_base.orm.response.account.LoginResponse {
}
