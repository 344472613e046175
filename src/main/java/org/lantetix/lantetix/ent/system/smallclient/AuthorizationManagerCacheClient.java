package org.lantetix.lantetix.ent.system.smallclient;

import com.agiletec.aps.system.common.entity.model.IApsEntity;
import com.agiletec.aps.system.services.authorization.Authorization;
import com.agiletec.aps.system.services.authorization.IApsAuthority;
import com.agiletec.aps.system.services.authorization.IAuthorizationManager;
import com.agiletec.aps.system.services.group.Group;
import com.agiletec.aps.system.services.group.IGroupManager;
import com.agiletec.aps.system.services.role.IRoleManager;
import com.agiletec.aps.system.services.role.Permission;
import com.agiletec.aps.system.services.role.Role;
import com.agiletec.aps.system.services.user.UserDetails;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.lantetix.lantetix.aps.system.services.authorization.AuthorizationManagerHelper;
import org.lantetix.lantetix.ent.exception.EntException;
import org.lantetix.lantetix.ent.system.remotebean.annotation.ProxyAutowired;
import org.springframework.stereotype.Component;

/**
 * Registered as "AuthorizationManager". Permission checks are made locally through
 * AuthorizationManagerHelper on the UserDetails passed in. Authorization reads and writes go to
 * the remote manager proxy.
 */
@Component("AuthorizationManager")
public class AuthorizationManagerCacheClient extends AbstactCoreSmallClient<IAuthorizationManager> implements IAuthorizationManager {

    /**
     * Both are injected with ProxyAutowired. They are used only to check that a role or group
     * exists, and to list all groups for admins.
     */
    private IRoleManager _roleManager;
    private IGroupManager _groupManager;

    /**
     * Verifica se è concessa all'utente l'autorizzazione richiesta. Se l'utente
     * fa parte del gruppo con codice stabilito come amministratori se è
     * concessa l'autorizzazione. Se l'utente ha il ruolo con permesso
     * superuser, allora è concessa l'autorizzazione. Se l'utente ha il ruolo
     * son il permesso richiesto, allora è concessa l'autorizzazione.
     *
     * @param user L'utente in esame.
     * @param auth L'autorizzazione richiesta.
     * @return True se è concessa l'autorizzazione, false altrimenti.
     */
    @Deprecated
    public boolean isAuth(UserDetails user, IApsAuthority auth) {
        // Decided by the helper from the given user object alone; no remote manager call is made
        // here.
        return AuthorizationManagerHelper.isAuth(user, auth);
    }

    /**
     * Verifica se un utente possiede l'autorizzazione dovuta a uno specifico
     * permesso. Se l'utente fa parte del gruppo con codice stabilito come
     * amministratori, allora è concessa l'autorizzazione. Se l'utente ha il
     * ruolo con permesso superuser, allora è concessa l'autorizzazione. Se
     * l'utente ha il permesso, allora è concessa l'autorizzazione.
     *
     * @param user L'utente in esame.
     * @param groupName Il codice del gruppo al quale è riferita
     * l'autorizzazione richiesta.
     * @param permissionName Il permesso riferito al gruppo stabilito (al quale
     * fa parte l'utente).
     * @param checkAdmin flag inoltrato ad AuthorizationManagerHelper.
     */
    @Deprecated
    public boolean isAuthOnGroupAndPermission(UserDetails user, String groupName, String permissionName, boolean checkAdmin) {
        return AuthorizationManagerHelper.isAuthOnGroupAndPermission(user, groupName, permissionName, checkAdmin);
    }

    /**
     * Verifica se un utente possiede l'autorizzazione dovuta a uno specifico
     * ruolo. Se l'utente fa parte del gruppo con codice stabilito come
     * amministratori, allora è concessa l'autorizzazione. Se l'utente ha il
     * ruolo con permesso superuser, allora è concessa l'autorizzazione. Se
     * l'utente fa parte del gruppo e ha il ruolo, allora è concessa.
     *
     * @param user L'utente in esame.
     * @param groupName Il codice del gruppo al quale è riferita
     * l'autorizzazione richiesta.
     * @param roleName Il ruolo riferito al gruppo stabilito (al quale fa
     * parte l'utente).
     * @param checkAdmin flag inoltrato ad AuthorizationManagerHelper.
     */
    @Deprecated
    public boolean isAuthOnGroupAndRole(UserDetails user, String groupName, String roleName, boolean checkAdmin) {
        return AuthorizationManagerHelper.isAuthOnGroupAndRole(user, groupName, roleName, checkAdmin);
    }

    /**
     * Verifica se un utente fa parte di un gruppo. Se il parametro in ingresso
     * è il gruppo con codice stabilito come amministratori, o se fra i gruppi
     * dell'utente appare il gruppo, allora è concessa l'autorizzazione.
     *
     * @param user l'utente in esame.
     * @param group il gruppo oggetto dell'autorizzazione.
     * @return true se è concessa l'autorizzazione, false altrimenti.
     */
    @Deprecated
    public boolean isAuth(UserDetails user, Group group) {
        return AuthorizationManagerHelper.isAuth(user, group);
    }

    /**
     * Verifica se è concessa l'autorizzazione alla visualizzazione di una
     * risorsa. Per ogni gruppo relativo alla risorsa richiesta, se l'utente ha
     * il gruppo con codice uguale a Group.FREE_GROUP_NAME (senza premessi), o
     * se l'utente fa parte del gruppo con codice stabilito come amministratori
     * (con permessi), o se l'utente fa parte del gruppo, è concessa
     * l'autorizzazione.
     *
     * @param user L'utente in esame.
     * @param entity L'entità alla cui visualizzazione si riferisce
     * l'autorizzazione richiesta.
     * @return True se è concessa l'autorizzazione, false altrimenti.
     */
    @Deprecated
    public boolean isAuth(UserDetails user, IApsEntity entity) {
        return AuthorizationManagerHelper.isAuth(user, entity);
    }

    /**
     * Verifica se è concessa l'autorizzazione alla visualizzazione di una
     * risorsa. Per ogni gruppo relativo alla risorsa richiesta, se l'utente ha
     * il gruppo con codice uguale a Group.FREE_GROUP_NAME (senza premessi), o
     * se l'utente fa parte del gruppo con codice stabilito come amministratori
     * (con permessi), o se l'utente fa parte del gruppo, è concessa
     * l'autorizzazione.
     *
     * @param user L'utente in esame.
     * @param groups Insieme dei nomi di gruppi
     * @return True se è concessa l'autorizzazione, false altrimenti.
     */
    @Deprecated
    public boolean isAuth(UserDetails user, Set<String> groups) {
        return AuthorizationManagerHelper.isAuth(user, groups);
    }

    /**
     * Verifica se un utente possiede l'autorizzazione dovuta a uno specifico
     * permesso. Se l'utente fa parte del gruppo con codice stabilito come
     * amministratori, allora è concessa l'autorizzazione. Se l'utente ha il
     * ruolo con permesso superuser, allora è concessa l'autorizzazione. Se
     * l'utente ha il permesso, allora è concessa l'autorizzazione.
     *
     * @param user L'utente in esame.
     * @param permission Il permesso riferito ad un gruppo (al quale fa parte
     * l'utente).
     * @return True se è concessa l'autorizzazione, false altrimenti.
     */
    @Deprecated
    public boolean isAuth(UserDetails user, Permission permission) {
        return AuthorizationManagerHelper.isAuth(user, permission);
    }

    /**
     * Restituisce la lista dei gruppi che hanno alla base di almeno
     * un'autorizzazione il permesso specificato, ovvero quei gruppi su cui
     * l'utente ha il permesso richiesto. Se è presente il gruppo con codice
     * stabilito come amministratori, allora verrà restituita la lista di tutti
     * i gruppi.
     *
     * @param user L'utente in esame.
     * @param permissionName Il nome del permesso richiesto.
     * @return La lista dei gruppi.
     */
    @Deprecated
    public List<Group> getGroupsByPermission(UserDetails user, String permissionName) {
        // A null user gives null, while a user without authorizations gives an empty list. Callers
        // must handle both.
        if (null == user) {
            return null;
        }
        List<Group> groups = new ArrayList<Group>();
        if (null == user.getAuthorizations()) {
            return groups;
        }
        // Authorizations with a null entry, group or role are skipped rather than failing the
        // whole lookup.
        for (int i = 0; i < user.getAuthorizations().size(); i++) {
            Authorization auth = user.getAuthorizations().get(i);
            if (null != auth && null != auth.getGroup() && null != auth.getRole()) {
                // A role holding SUPERUSER matches any requested permission.
                if (auth.getRole().hasPermission(permissionName) || auth.getRole().hasPermission(Permission.SUPERUSER)) {
                    // Case-insensitive match on the admins group. It ends the loop and returns
                    // every group from the group manager, discarding those collected so far.
                    if (auth.getGroup().getName().equalsIgnoreCase(Group.ADMINS_GROUP_NAME)) {
                        return this.getGroupManager().getGroups();
                    } else {
                        // Keeps each group once, by Group equality. Example: two authorizations on
                        // group "x" with different roles that both grant the permission yield a
                        // single "x" entry.
                        if (!groups.contains(auth.getGroup())) {
                            groups.add(auth.getGroup());
                        }
                    }
                }
            }
        }
        return groups;
    }

    /**
     * Verifica se l'utente in esame possiede almeno uno dei gruppi specificati.
     * @param user L'utente in esame.
     * @param mainGroup Il nome del gruppo sul quale verificare l'autorizzazione.
     * @param extraGroups Eventuali altri gruppi, oltre a quello specificato, sui 
     * quali può essere concessa l'autorizzazione.
     * @return True se è concessa l'autorizzazione, false altrimenti.
     */
    @Deprecated
    public boolean isAuth(UserDetails user, String mainGroup, Collection<String> extraGroups) {
        return AuthorizationManagerHelper.isAuth(user, mainGroup, extraGroups);
    }

    /**
     * Verifica se un utente possiede l'autorizzazione dovuta a uno specifico
     * gruppo.Se l'utente fa parte del gruppo con codice stabilito come
     * amministratori, allora è concessa l'autorizzazione.
     *
     * @param user L'utente in esame.
     * @param groupName Il codice del gruppo al quale è riferita
     * l'autorizzazione richiesta.
     */
    @Deprecated
    public boolean isAuthOnGroup(UserDetails user, String groupName) {
        return AuthorizationManagerHelper.isAuthOnGroup(user, groupName);
    }

    /**
     * Verifica se un utente possiede l'autorizzazione dovuta ad un ruolo. Se
     * l'utente fa parte del gruppo con codice stabilito come amministratori,
     * allora è concessa l'autorizzazione. Se l'utente ha il ruolo, allora è
     * concessa l'autorizzazione.
     *
     * @param user L'utente in esame.
     * @param roleName Il codice del ruolo al quale è riferita l'autorizzazione
     * richiesta.
     */
    @Deprecated
    public boolean isAuthOnRole(UserDetails user, String roleName) {
        return AuthorizationManagerHelper.isAuthOnRole(user, roleName);
    }

    /**
     * Verifica se un utente possiede l'autorizzazione dovuta a uno specifico
     * permesso. Se l'utente fa parte del gruppo con codice stabilito come
     * amministratori, allora è concessa l'autorizzazione. Se l'utente ha il
     * permesso superuser, allora è concessa l'autorizzazione. Se l'utente ha il
     * permesso, allora è concessa l'autorizzazione.
     *
     * @param user L'utente in esame.
     * @param permissionName Il permesso riferito ad un gruppo (al quale fa
     * parte l'utente).
     */
    @Deprecated
    public boolean isAuthOnPermission(UserDetails user, String permissionName) {
        return AuthorizationManagerHelper.isAuthOnPermission(user, permissionName);
    }

    /**
     * Restituisce la lista dei ruoli di un utente.
     *
     * @param user L'utente in esame.
     * @return La lista dei ruoli.
     */
    @Deprecated
    public List<Role> getUserRoles(UserDetails user) {
        return AuthorizationManagerHelper.getUserRoles(user);
    }

    /**
     * Restituisce le autorizzazioni di un utente.
     *
     * @param username il nome utente
     * @return le autorizzazioni
     * @throws EntException
     */
    @Override
    public List<Authorization> getUserAuthorizations(String username) throws EntException {
        // Always read from the remote manager; the local cache is not consulted.
        return getRemoteManager().getUserAuthorizations(username);
    }

    /**
     * Aggiunge un'autorizzazione ad un utente.
     *
     * @param username il nome utente
     * @param groupName il nome del gruppo
     * @param roleName il nome del ruolo
     * @throws EntException
     */
    @Override
    public void addUserAuthorization(String username, String groupName, String roleName) throws EntException {
        // Writes are relayed unchanged. No local state is updated here.
        getRemoteManager().addUserAuthorization(username, groupName, roleName);
    }

    @Override
    public void addUserAuthorization(String username, Authorization authorization) throws EntException {
        getRemoteManager().addUserAuthorization(username, authorization);
    }

    @Override
    public void addUserAuthorizations(String username, List<Authorization> authorizations) throws EntException {
        getRemoteManager().addUserAuthorizations(username, authorizations);
    }

    /**
     * Modifica le autorizzazioni dell'utente dando come argomento la nuova lista 
     * che sostituirà totalmente le autorizzazioni correnti.
     * @param username Il nome dell'utente.
     * @param authorizations la lista delle autorizzazioni da inserire.
     * @throws EntException
     */
    @Override
    public void updateUserAuthorizations(String username, List<Authorization> authorizations) throws EntException {
        getRemoteManager().updateUserAuthorizations(username, authorizations);
    }

    /**
     * Elimina un'autorizzazione di un utente.
     *
     * @param username il nome utente
     * @param groupname il nome del gruppo
     * @param rolename il nome del ruolo
     * @throws EntException
     */
    @Override
    public void deleteUserAuthorization(String username, String groupname, String rolename) throws EntException {
        getRemoteManager().deleteUserAuthorization(username, groupname, rolename);
    }

    /**
     * Elimina tutte le autorizzazioni di un utente.
     *
     * @param username il nome utente
     * @throws EntException
     */
    @Override
    public void deleteUserAuthorizations(String username) throws EntException {
        getRemoteManager().deleteUserAuthorizations(username);
    }

    /**
     * Restituisce la lista nomi utente associati alla autorizzazione specificata
     * a partire da un ruolo.
     *
     * @param authority il ruolo
     * @param includeAdmin flag che specifica se deve essere considerata
     * nell'elenco anche il nome utente dell'amministratore.
     * @return la lista degli utenti
     * @throws EntException
     */
    public List<String> getUsersByRole(IApsAuthority authority, boolean includeAdmin) throws EntException {
        // Returns null, not an empty list, when the authority is null, is not a Role, or is
        // unknown to the role manager. Only a known role reaches the remote lookup, with the group
        // left null.
        if (null != authority && authority instanceof Role && null != this.getRoleManager().getRole(authority.getAuthority())) {
            return this.getUsersByAuthorities(null, authority.getAuthority(), includeAdmin);
        }
        return null;
    }

    /**
     * Restituisce la lista nomi utente associati alla autorizzazione specificata
     * a partire dal nome di un ruolo.
     *
     * @param roleName il nome del ruolo
     * @param includeAdmin flag che specifica se deve essere considerata
     * nell'elenco anche il nome utente dell'amministratore.
     * @return la lista degli utenti
     * @throws EntException
     */
    public List<String> getUsersByRole(String roleName, boolean includeAdmin) throws EntException {
        // An unknown role name returns null without any remote call.
        Role role = this.getRoleManager().getRole(roleName);
        if (null == role) {
            return null;
        }
        return this.getUsersByAuthorities(null, roleName, includeAdmin);
    }

    /**
     * Restituisce la lista nomi utente associati alla autorizzazione specificata
     * a partire da un gruppo.
     *
     * @param authority il gruppo
     * @param includeAdmin flag che specifica se deve essere considerata
     * nell'elenco anche il nome utente dell'amministratore.
     * @return la lista degli utenti
     * @throws EntException
     */
    public List<String> getUsersByGroup(IApsAuthority authority, boolean includeAdmin) throws EntException {
        // Returns null when the authority is null, is not a Group, or is unknown to the group
        // manager. Otherwise it queries with the role left null.
        if (null != authority && authority instanceof Group && null != this.getGroupManager().getGroup(authority.getAuthority())) {
            return this.getUsersByAuthorities(authority.getAuthority(), null, includeAdmin);
        }
        return null;
    }

    /**
     * Restituisce la lista nomi utente associati alla autorizzazione specificata
     * a partire dal nome di un gruppo.
     *
     * @param groupName il nome del gruppo
     * @param includeAdmin flag che specifica se deve essere considerata
     * nell'elenco anche il nome utente dell'amministratore.
     * @return la lista degli utenti
     * @throws EntException
     */
    public List<String> getUsersByGroup(String groupName, boolean includeAdmin) throws EntException {
        // An unknown group name returns null without any remote call.
        Group group = this.getGroupManager().getGroup(groupName);
        if (null == group) {
            return null;
        }
        return this.getUsersByAuthorities(groupName, null, includeAdmin);
    }

    /**
     * Restituisce la lista nomi utente associati alla ricerca per gruppo e per
     * ruolo.
     *
     * @param groupName il nome del gruppo (può essere null)
     * @param roleName il nome del ruolo ( può essere null)
     * @param includeAdmin flag che specifica se deve essere considerata
     * nell'elenco anche il nome utente dell'amministratore, in corrispondenza
     * del gruppo amministratori.
     * @return la lista degli utenti
     * @throws EntException
     */
    @Override
    public List<String> getUsersByAuthorities(String groupName, String roleName,
            boolean includeAdmin) throws EntException {
        // Arguments are passed as given. The role and group lookups above pass null for the
        // dimension they don't filter on.
        return getRemoteManager().getUsersByAuthorities(groupName, roleName, includeAdmin);
    }

    /**
     * Restituisce la lista nomi utente associati alla autorizzazione specificata.
     * @param authority la autorizzazione, generata a partire da un ruolo o 
     * un gruppo.
     * @param includeAdmin flag che specifica se deve essere considerata nell'elenco
     * anche il nome utente dell'amministratore.
     * @return la lista degl utenti
     * @throws EntException 
     */
    public List<String> getUsersByAuthority(IApsAuthority authority, boolean includeAdmin) throws EntException {
        // Anything that is not a Group, including null, takes the role path, which returns null
        // for non-Role authorities.
        if (authority instanceof Group) {
            return this.getUsersByGroup(authority, includeAdmin);
        } else {
            return this.getUsersByRole(authority, includeAdmin);
        }
    }

    @Override
    protected Class<IAuthorizationManager> getManagerClass() {
        return IAuthorizationManager.class;
    }

    @Override
    protected String getCacheName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    protected IRoleManager getRoleManager() {
        return _roleManager;
    }

    @ProxyAutowired
    public void setRoleManager(IRoleManager roleManager) {
        this._roleManager = roleManager;
    }

    protected IGroupManager getGroupManager() {
        return _groupManager;
    }

    @ProxyAutowired
    public void setGroupManager(IGroupManager groupManager) {
        this._groupManager = groupManager;
    }

}
