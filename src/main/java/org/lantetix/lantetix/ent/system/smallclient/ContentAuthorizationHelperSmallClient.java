/*
 * Checks whether a user may see or edit a content. It decides locally from the user's
 * authorizations, using group and content managers injected as remote proxies. Public
 * authorization info is read first from the "Lantetix_Cache" cache, and the remote helper is asked
 * only on a miss. The three-argument isAuth routes by publicVersion: the public version goes
 * through getAuthorizationInfo and the group-list check, and the work version loads the content
 * and uses the content check. Edit checks need both the editContents permission and membership in
 * the content's main group.
 */
package org.lantetix.lantetix.ent.system.smallclient;

import com.agiletec.aps.system.services.group.Group;
import com.agiletec.aps.system.services.group.IGroupManager;
import com.agiletec.aps.system.services.user.UserDetails;
import com.agiletec.plugins.jacms.aps.system.services.content.IContentManager;
import com.agiletec.plugins.jacms.aps.system.services.content.helper.IContentAuthorizationHelper;
import com.agiletec.plugins.jacms.aps.system.services.content.helper.PublicContentAuthorizationInfo;
import com.agiletec.plugins.jacms.aps.system.services.content.model.Content;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.lantetix.lantetix.aps.system.services.authorization.AuthorizationManagerHelper;
import org.lantetix.lantetix.ent.exception.EntException;
import org.lantetix.lantetix.ent.system.remotebean.annotation.ProxyAutowired;
import org.lantetix.lantetix.ent.util.EntLogging;
import org.springframework.stereotype.Component;

@Component("jacmsContentAuthorizationHelper")
public class ContentAuthorizationHelperSmallClient extends AbstactCmsSmallClient<IContentAuthorizationHelper> implements IContentAuthorizationHelper {

    private static final EntLogging.EntLogger _logger = EntLogging.EntLogFactory.getSanitizedLogger(ContentAuthorizationHelperSmallClient.class);

    private IGroupManager groupManager;
    private IContentManager contentManager;

    @Override
    protected Class<IContentAuthorizationHelper> getManagerClass() {
        return IContentAuthorizationHelper.class;
    }

    @Override
    protected String getCacheName() {
        return "Lantetix_Cache";
    }

    public boolean isAuth(UserDetails user, Content content) throws EntException {
        if (null == content) {
            _logger.error("Null content");
            return false;
        }
        // Content in "NEW" status with no main group has no owning group yet, so it is allowed
        // before the user is looked at.
        if ("NEW".equals(content.getStatus()) && null == content.getMainGroup()) {
            return true;
        }
        return AuthorizationManagerHelper.isAuth(user, content);
    }

    @Override
    public boolean isAuth(UserDetails user, PublicContentAuthorizationInfo info) throws EntException {
        // Administrators are checked against every group the group manager returns. Other users
        // get the groups of their authorizations, with group-less authorizations skipped. A user
        // whose authorizations are null gets an empty list.
        List<Group> userGroups = null;
        if (AuthorizationManagerHelper.isAuthOnGroup(user, "administrators")) {
            userGroups = this.getGroupManager().getGroups();
        } else if (null != user.getAuthorizations()) {
            userGroups = user.getAuthorizations().stream().filter(a -> null != a.getGroup()).map(a -> a.getGroup()).collect(Collectors.toList());
        } else {
            userGroups = new ArrayList<>();
        }
        return info.isUserAllowed(userGroups);
    }

    @Override
    public boolean isAuth(UserDetails user, String contentId, boolean publicVersion) throws EntException {
        // The public path avoids loading the whole content and uses the cached authorization info.
        // The work path loads the content with publicVersion false.
        if (publicVersion) {
            PublicContentAuthorizationInfo authorizationInfo = this.getAuthorizationInfo(contentId);
            return isAuth(user, authorizationInfo);
        } else {
            Content content = this.getContentManager().loadContent(contentId, publicVersion);
            return this.isAuth(user, content);
        }
    }

    /**
     * A null user is logged and refused. Otherwise the check is delegated to
     * AuthorizationManagerHelper with the given group codes.
     */
    protected boolean isAuth(UserDetails user, Set<String> groupCodes) throws EntException {
        if (null == user) {
            _logger.error("Null user");
            return false;
        }
        return AuthorizationManagerHelper.isAuth(user, groupCodes);
    }

    @Override
    public boolean isAuthToEdit(UserDetails user, Content content) throws EntException {
        if (null == content) {
            _logger.error("Null content");
            return false;
        }
        // Same exception for new content without a main group as in isAuth, so new content stays
        // editable.
        if ("NEW".equals(content.getStatus()) && null == content.getMainGroup()) {
            return true;
        }
        String mainGroupName = content.getMainGroup();
        return this.isAuthToEdit(user, mainGroupName);
    }

    @Override
    public boolean isAuthToEdit(UserDetails user, PublicContentAuthorizationInfo info) throws EntException {
        String mainGroupName = info.getMainGroup();
        return this.isAuthToEdit(user, mainGroupName);
    }

    /**
     * Both conditions must hold: a user with editContents on group "free", checked against a
     * content whose main group is "customers", is refused. A null user is logged and refused.
     */
    private boolean isAuthToEdit(UserDetails user, String mainGroupName) throws EntException {
        if (null == user) {
            _logger.error("Null user");
            return false;
        }
        return (AuthorizationManagerHelper.isAuthOnPermission(user, "editContents")
                && AuthorizationManagerHelper.isAuthOnGroup(user, mainGroupName));
    }

    /**
     * Unlike the three-argument isAuth, this always loads the content, for the public version too.
     * If the load returns null, isAuthToEdit logs it and returns false.
     */
    public boolean isAuthToEdit(UserDetails user, String contentId, boolean publicVersion) throws EntException {
        Content content = this.getContentManager().loadContent(contentId, publicVersion);
        return this.isAuthToEdit(user, content);
    }

    @Override
    public PublicContentAuthorizationInfo getAuthorizationInfo(String contentId) {
        return this.getAuthorizationInfo(contentId, true);
    }

    @Override
    public PublicContentAuthorizationInfo getAuthorizationInfo(String contentId, boolean cacheable) {
        // For contentId "ART1" the key is "jacms_ContentAuthInfo_ART1". A hit is returned at once.
        // A miss, or cacheable false, goes to the remote helper with the same flag.
        if (cacheable) {
            String key = "jacms_ContentAuthInfo_" + contentId;
            PublicContentAuthorizationInfo pcai = this.get(key, PublicContentAuthorizationInfo.class);
            if (null != pcai) {
                return pcai;
            }
        }
        return super.getRemoteManager().getAuthorizationInfo(contentId, cacheable);
    }

    protected IGroupManager getGroupManager() {
        return groupManager;
    }

    @ProxyAutowired
    public void setGroupManager(IGroupManager groupManager) {
        this.groupManager = groupManager;
    }

    protected IContentManager getContentManager() {
        return contentManager;
    }

    @ProxyAutowired
    public void setContentManager(IContentManager contentManager) {
        this.contentManager = contentManager;
    }

}
