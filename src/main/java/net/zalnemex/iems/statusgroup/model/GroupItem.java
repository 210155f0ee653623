package net.zalnemex.iems.statusgroup.model;

/**
 * 同 net.zalnemex.iemssupport.customerlist.module.GroupItem
 */
public class GroupItem extends net.zalnemex.iemssupport.customerlist.module.GroupItem {
}
