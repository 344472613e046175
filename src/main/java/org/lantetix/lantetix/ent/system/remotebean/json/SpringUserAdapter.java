package org.lantetix.lantetix.ent.system.remotebean.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * Gson adapter for Spring Security users: their runtime class and their fields, the granted
 * authorities with their own classes.
 */
public class SpringUserAdapter<T extends UserDetails> extends InterfaceAdapter<T> {

    public SpringUserAdapter() {
        super(true);
    }

    @Override
    protected Gson createGsonInstance() {
        return new GsonBuilder().setDateFormat(DATE_PATTERN)
                .registerTypeAdapter(GrantedAuthority.class, new InterfaceAdapter<>())
                .create();
    }

}
