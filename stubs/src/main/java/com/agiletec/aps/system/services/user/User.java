// Stand-in for the portal engine: a user of the portal, with its authorizations and profile.
package com.agiletec.aps.system.services.user;

import com.agiletec.aps.system.services.authorization.Authorization;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.lantetix.lantetix.aps.system.services.userprofile.model.IUserProfile;

public class User implements UserDetails, Serializable {

    private String username;
    private List<Authorization> authorizations = new ArrayList<>();
    private IUserProfile profile;

    @Override
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public List<Authorization> getAuthorizations() {
        return authorizations;
    }

    public void setAuthorizations(List<Authorization> authorizations) {
        this.authorizations = authorizations;
    }

    public IUserProfile getProfile() {
        return profile;
    }

    public void setProfile(IUserProfile profile) {
        this.profile = profile;
    }

}
