package net.zalnemex.iems.fault.control;

/**
 * 同 net.zalnemex.iemssupport.vclinfofaultlist.control.FaultControlFactory
 */
public class FaultControlFactory extends net.zalnemex.iemssupport.vclinfofaultlist.control.FaultControlFactory {
}
