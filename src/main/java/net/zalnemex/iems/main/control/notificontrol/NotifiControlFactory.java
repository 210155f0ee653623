package net.zalnemex.iems.main.control.notificontrol;

/**
 * 同 net.zalnemex.iemssupport.main.control.notificontrol.NotifiControlFactory
 */
public class NotifiControlFactory extends net.zalnemex.iemssupport.main.control.notificontrol.NotifiControlFactory {
}
