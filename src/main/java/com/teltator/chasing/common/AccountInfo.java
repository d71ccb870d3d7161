/*
 * Plain account record holding an id, a username and a profile picture URL.
 */
package com.teltator.chasing.common;

/**
 * An account saved by UserManager, stored as JSON.
 */
public class AccountInfo {
    public String id;
    public String username;
    public String profilePicUrl;
}
