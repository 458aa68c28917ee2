/* Stand-in for the vendor account SDK (not served by any registry): OAuth through older account apps (AbsOauth answers for both). */
package com.evmerel.account.oauth;

class LegacyOauthImpl extends AbsOauth {
    LegacyOauthImpl(Oauth.OauthConfig config) {
        super(config);
    }
}
