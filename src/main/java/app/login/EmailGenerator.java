/*
 * Produces a list of candidate addresses for one name by pairing it with a long, fixed run of mail
 * domains. Two helpers alternate: StringBuilderUtil.appendAndReset receives the current builder,
 * the name, a domain and the list. EmailAppender.appendAndAdd appends a domain to the builder it
 * is given, adds that text and the name plus a second suffix to the list, and hands back a fresh
 * empty builder. Each call's returned builder feeds the next call, so the chain depends on this
 * order. The list grows in call order and keeps repeated entries.
 */
package app.login;

import java.util.ArrayList;

/**
 * Builds address suggestions by joining the given name with common mail domains.
 */
public abstract class EmailGenerator {

    /**
     * A null name throws NullPointerException at the first StringBuilder constructor, before
     * anything is added; an empty name gives entries that are just the at sign and a domain.
     */
    public static ArrayList<String> generateEmails(String name) {
        // The raw ArrayList is returned under the ArrayList<String> type; every element added
        // below is a String, so reading elements as String holds.
        ArrayList emails = new ArrayList();
        // Worked example for the name "ann": the first two entries are "ann" joined with the
        // domain on this line, then with the domain on the next line, in that order.
        emails.add(new StringBuilder(name).append("@gmail.com").toString());
        emails.add(new StringBuilder(name).append("@hotmail.com").toString());
        // This builder starts empty and is threaded through the whole chain: each helper call
        // takes the builder returned by the call before it.
        StringBuilder builder = new StringBuilder();
        // Whatever text appendAndReset leaves in the builder it returns becomes the prefix that
        // the next appendAndAdd joins with its own domain argument.
        StringBuilder afterOutlook = StringBuilderUtil.appendAndReset(builder, name, "@outlook.com", emails, name);
        // Here appendAndAdd adds two entries: the received builder's text plus its domain
        // argument, then "ann" plus the suffix argument; the fresh empty builder it returns is
        // what the next appendAndReset receives.
        StringBuilder afterYahoo = EmailAppender.appendAndAdd(afterOutlook, "@live.com", emails, name, "@yahoo.com");
        StringBuilder afterNetzero = StringBuilderUtil.appendAndReset(afterYahoo, name, "@netzero.net", emails, name);
        // This call's suffix is the same literal as the domain argument of the next appendAndAdd;
        // nothing removes duplicates, so each call adds its entries regardless of what the list
        // already holds.
        StringBuilder afterComcast = EmailAppender.appendAndAdd(afterNetzero, "@twcny.rr.com", emails, name, "@comcast.net");
        StringBuilder afterWarwick = StringBuilderUtil.appendAndReset(afterComcast, name, "@warwick.net", emails, name);
        StringBuilder current = EmailAppender.appendAndAdd(afterWarwick, "@comcast.net", emails, name, "@cs.com");
        current = StringBuilderUtil.appendAndReset(current, name, "@verizon.net", emails, name);
        current = EmailAppender.appendAndAdd(current, "@t-online.de", emails, name, "@multi-industrie.de");
        current = StringBuilderUtil.appendAndReset(current, name, "@wannado.fr", emails, name);
        current = EmailAppender.appendAndAdd(current, "@mindspring.com", emails, name, "@excite.com");
        current = StringBuilderUtil.appendAndReset(current, name, "@club-internet.fr", emails, name);
        current = EmailAppender.appendAndAdd(current, "@candel.co.jp", emails, name, "@cwgsy.net");
        current = StringBuilderUtil.appendAndReset(current, name, "@btinternet.com", emails, name);
        current = EmailAppender.appendAndAdd(current, "@sltnet.lk", emails, name, "@wilnetonline.net");
        current = StringBuilderUtil.appendAndReset(current, name, "@cal3.vsnl.net.in", emails, name);
        current = EmailAppender.appendAndAdd(current, "@rediffmail.com", emails, name, "@sancharnet.in");
        current = StringBuilderUtil.appendAndReset(current, name, "@vsnl.com", emails, name);
        current = EmailAppender.appendAndAdd(current, "@del3.vsnl.net.in", emails, name, "@xtra.co.nz");
        current = StringBuilderUtil.appendAndReset(current, name, "@mail.ru", emails, name);
        // This call has the same four arguments as an earlier call in the chain, so its second
        // entry, the name plus that suffix, appears in the list twice.
        current = EmailAppender.appendAndAdd(current, "@t-online.de", emails, name, "@multi-industrie.de");
        current = StringBuilderUtil.appendAndReset(current, name, "@hongkong.com", emails, name);
        current = EmailAppender.appendAndAdd(current, "@ctimail.com", emails, name, "@hknet.com");
        current = StringBuilderUtil.appendAndReset(current, name, "@biznetvigator.com", emails, name);
        current = EmailAppender.appendAndAdd(current, "@netvigator.com", emails, name, "@mail.hk.com");
        current = StringBuilderUtil.appendAndReset(current, name, "@swe.com.hk", emails, name);
        current = EmailAppender.appendAndAdd(current, "@itccolp.com.hk", emails, name, "@seed.net.tw");
        current = StringBuilderUtil.appendAndReset(current, name, "@topmarkeplg.com.tw", emails, name);
        current = EmailAppender.appendAndAdd(current, "@pchome.com.tw", emails, name, "@pacific.net.sg");
        current = StringBuilderUtil.appendAndReset(current, name, "@netvision.net.il", emails, name);
        // Domain arguments recur across the chain as well (this one appears earlier too), so the
        // list's length follows the number of calls, not the number of distinct domains.
        current = EmailAppender.appendAndAdd(current, "@candel.co.jp", emails, name, "@xx.org.il");
        current = StringBuilderUtil.appendAndReset(current, name, "@zahav.net.il", emails, name);
        current = EmailAppender.appendAndAdd(current, "@fastmail.fm", emails, name, "@zamnet.zm");
        current = StringBuilderUtil.appendAndReset(current, name, "@amet.com.ar", emails, name);
        current = EmailAppender.appendAndAdd(current, "@infovia.com.ar", emails, name, "@mt.net.mk");
        current = StringBuilderUtil.appendAndReset(current, name, "@sotelgui.net.gn", emails, name);
        current = EmailAppender.appendAndAdd(current, "@prodigy.net.mx", emails, name, "@africaonline.co.zw");
        current = StringBuilderUtil.appendAndReset(current, name, "@samara.co.zw", emails, name);
        current = EmailAppender.appendAndAdd(current, "@zol.co.zw", emails, name, "@mweb.co.zw");
        current = StringBuilderUtil.appendAndReset(current, name, "@aviso.ci", emails, name);
        current = EmailAppender.appendAndAdd(current, "@africaonline.co.ci", emails, name, "@afnet.net");
        current = StringBuilderUtil.appendAndReset(current, name, "@mti.gov.na", emails, name);
        current = EmailAppender.appendAndAdd(current, "@namibnet.com", emails, name, "@iway.na");
        current = StringBuilderUtil.appendAndReset(current, name, "@be-local.com", emails, name);
        current = EmailAppender.appendAndAdd(current, "@infoclub.com.np", emails, name, "@mos.com.np");
        current = StringBuilderUtil.appendAndReset(current, name, "@ntc.net.np", emails, name);
        current = EmailAppender.appendAndAdd(current, "@mongol.net", emails, name, "@mail.mn");
        current = StringBuilderUtil.appendAndReset(current, name, "@kalianet.to", emails, name);
        current = EmailAppender.appendAndAdd(current, "@mail.ru", emails, name, "@omantel.net.om");
        current = StringBuilderUtil.appendAndReset(current, name, "@webmail.co.za", emails, name);
        current = EmailAppender.appendAndAdd(current, "@vodamail.co.za", emails, name, "@iafrica.com");
        current = StringBuilderUtil.appendAndReset(current, name, "@indigo.ie", emails, name);
        current = EmailAppender.appendAndAdd(current, "@eircom.net", emails, name, "@nesma.net.sa");
        current = StringBuilderUtil.appendAndReset(current, name, "@caron.se", emails, name);
        current = EmailAppender.appendAndAdd(current, "@spark.net.gr", emails, name, "@otenet.gr");
        current = StringBuilderUtil.appendAndReset(current, name, "@ji-net.com", emails, name);
        current = EmailAppender.appendAndAdd(current, "@adsl.loxinfo.com", emails, name, "@bigpond.com");
        current = StringBuilderUtil.appendAndReset(current, name, "@westnet.com.all", emails, name);
        current = EmailAppender.appendAndAdd(current, "@cairns.net.au", emails, name, "@gionline.com.au");
        current = StringBuilderUtil.appendAndReset(current, name, "@eunet.at", emails, name);
        current = EmailAppender.appendAndAdd(current, "@mondis.com", emails, name, "@sourcesexpert.com");
        current = StringBuilderUtil.appendAndReset(current, name, "@tm.net.my", emails, name);
        current = EmailAppender.appendAndAdd(current, "@hanmail.com", emails, name, "@naver.com");
        current = StringBuilderUtil.appendAndReset(current, name, "@daum.net", emails, name);
        current = EmailAppender.appendAndAdd(current, "@kornet.net", emails, name, "@korea.com");
        current = StringBuilderUtil.appendAndReset(current, name, "@naver.com", emails, name);
        current = EmailAppender.appendAndAdd(current, "@hanafos.com", emails, name, "@yahoo.co.kr");
        current = StringBuilderUtil.appendAndReset(current, name, "@cyber.net.pk", emails, name);
        current = EmailAppender.appendAndAdd(current, "@wilnetonline.net", emails, name, "@cal3.vsnl.net.in");
        current = StringBuilderUtil.appendAndReset(current, name, "@rediffmail.com", emails, name);
        current = EmailAppender.appendAndAdd(current, "@sancharnet.in", emails, name, "@ndf.vsnl.net.in");
        current = StringBuilderUtil.appendAndReset(current, name, "@del3.vsnl.net.in", emails, name);
        current = EmailAppender.appendAndAdd(current, "@emirates.net.ae", emails, name, "@qualitynet.net");
        current = StringBuilderUtil.appendAndReset(current, name, "@hn.vnn.vn", emails, name);
        current = EmailAppender.appendAndAdd(current, "@hcm.fpt.vn", emails, name, "@hcm.vnn.vn");
        current = StringBuilderUtil.appendAndReset(current, name, "@citechco.net", emails, name);
        current = EmailAppender.appendAndAdd(current, "@xxx.meh.es", emails, name, "@terra.es");
        current = StringBuilderUtil.appendAndReset(current, name, "@libero.it", emails, name);
        current = EmailAppender.appendAndAdd(current, "@aviso.ci", emails, name, "@africaonline.co.ci");
        current = StringBuilderUtil.appendAndReset(current, name, "@afnet.net", emails, name);
        current = EmailAppender.appendAndAdd(current, "@mti.gov.na", emails, name, "@namibnet.com");
        current = StringBuilderUtil.appendAndReset(current, name, "@iway.na", emails, name);
        current = EmailAppender.appendAndAdd(current, "@be-local.com", emails, name, "@mail.ru");
        current = StringBuilderUtil.appendAndReset(current, name, "@dnet.net.id", emails, name);
        current = EmailAppender.appendAndAdd(current, "@sinos.net", emails, name, "@sbcglobal.net");
        current = StringBuilderUtil.appendAndReset(current, name, "@ntlworld.com", emails, name);
        current = EmailAppender.appendAndAdd(current, "@tiscali.co.uk", emails, name, "@eunet.at");
        // The builder returned by this last appendAndReset never goes to appendAndAdd; the append
        // on the next line finishes it instead.
        current = StringBuilderUtil.appendAndReset(current, name, "@swiszcz.com", emails, name);
        // That builder's text plus the final domain is added as a single entry, whereas each
        // appendAndAdd call adds two.
        emails.add(current.append("@poczta.onet.pl").toString());
        // The closing entry is built by plain concatenation, independent of the builder; for "ann"
        // it is "ann" plus this domain, and the list is returned unsorted and unfiltered.
        emails.add(name + "@walla.com");
        return emails;
    }
}
