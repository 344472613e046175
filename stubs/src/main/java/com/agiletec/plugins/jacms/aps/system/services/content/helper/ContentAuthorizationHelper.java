// Stand-in for the portal engine: the content authorization helper of a provider node, checking the
// contents it holds in memory.
package com.agiletec.plugins.jacms.aps.system.services.content.helper;

import com.agiletec.aps.system.services.authorization.Authorization;
import com.agiletec.aps.system.services.group.Group;
import com.agiletec.aps.system.services.user.UserDetails;
import com.agiletec.plugins.jacms.aps.system.services.content.model.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.lantetix.lantetix.aps.system.services.authorization.AuthorizationManagerHelper;

public class ContentAuthorizationHelper implements IContentAuthorizationHelper {

    private final Map<String, Content> contents = new HashMap<>();

    @Override
    public boolean isAuth(UserDetails user, Content content) {
        return AuthorizationManagerHelper.isAuth(user, content);
    }

    /**
     * The user's groups are those of its authorizations.
     */
    @Override
    public boolean isAuth(UserDetails user, PublicContentAuthorizationInfo info) {
        List<Group> groups = (null == user || null == user.getAuthorizations()) ? new ArrayList<>()
                : user.getAuthorizations().stream().map(Authorization::getGroup).collect(Collectors.toList());
        return null != info && info.isUserAllowed(groups);
    }

    @Override
    public boolean isAuth(UserDetails user, String contentId, boolean publicVersion) {
        // Ignores publicVersion and finds the content only in the map filled by setContents, where
        // the engine's helper loads it from storage; an unknown id checks null.
        return this.isAuth(user, this.contents.get(contentId));
    }

    @Override
    public boolean isAuthToEdit(UserDetails user, Content content) {
        return null != content && this.isAuthToEdit(user, content.getMainGroup());
    }

    @Override
    public boolean isAuthToEdit(UserDetails user, PublicContentAuthorizationInfo info) {
        return null != info && this.isAuthToEdit(user, info.getMainGroup());
    }

    @Override
    public boolean isAuthToEdit(UserDetails user, String contentId, boolean publicVersion) {
        // publicVersion is ignored here as well.
        return this.isAuthToEdit(user, this.contents.get(contentId));
    }

    private boolean isAuthToEdit(UserDetails user, String mainGroup) {
        return AuthorizationManagerHelper.isAuthOnGroupAndPermission(user, mainGroup, "editContents", true);
    }

    @Override
    public PublicContentAuthorizationInfo getAuthorizationInfo(String contentId) {
        return this.getAuthorizationInfo(contentId, true);
    }

    /**
     * Null for a content it does not hold.
     */
    @Override
    public PublicContentAuthorizationInfo getAuthorizationInfo(String contentId, boolean cacheable) {
        // cacheable is ignored, so nothing is cached here.
        Content content = this.contents.get(contentId);
        return (null == content) ? null : new PublicContentAuthorizationInfo(content);
    }

    /**
     * The contents it knows, by id (from its Spring definition).
     */
    public void setContents(List<Content> contents) {
        contents.forEach(c -> this.contents.put(c.getId(), c));
    }

}
