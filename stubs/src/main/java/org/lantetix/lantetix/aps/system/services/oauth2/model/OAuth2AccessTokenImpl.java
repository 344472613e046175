// Stand-in for the portal engine: the engine's OAuth2 access token.
package org.lantetix.lantetix.aps.system.services.oauth2.model;

import org.springframework.security.oauth2.common.DefaultOAuth2AccessToken;

public class OAuth2AccessTokenImpl extends DefaultOAuth2AccessToken {

    public OAuth2AccessTokenImpl(String value) {
        super(value);
    }

}
