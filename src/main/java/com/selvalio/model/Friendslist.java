package com.selvalio.model;

/**
 * Element type of the address-book "friendslist" parsed by fastjson in RestClient. No member of
 * it is read anywhere, so it carries no fields; fastjson skips the keys.
 */
public class Friendslist {
}
