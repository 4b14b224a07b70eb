package kd.ebg.receipt.banks.hfb.dc.service.receipt.utils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * Head of the bank's XML requests: the root holds opReq with the serial number and the request
 * time, and the callers add reqParam under opReq.
 */
public class HFB_Packer {

    public static Element buildHead(String serialNo) {
        Element root = new Element("root");
        Element opReq = JDomUtils.addChild(root, "opReq");
        JDomUtils.addChild(opReq, "serialNo", serialNo);
        JDomUtils.addChild(opReq, "reqTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        return root;
    }
}
