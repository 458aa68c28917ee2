/* Stand-in for the vendor account SDK (not served by any registry): OAuth through newer account apps (AbsOauth answers for both). */
package com.evmerel.account.oauth;

class NewOauthImpl extends AbsOauth {
    NewOauthImpl(Oauth.OauthConfig config) {
        super(config);
    }
}
