/*
 * Shared constants and static text helpers for the dictionary: an API URL template with its target
 * language, the kinds of stored preference entries, and a word list from which getWod picks a word
 * of the day. Each string helper runs its work inside a try block and catches any exception, so a
 * null or unsuitable argument yields an empty string, or false from isDevanagiri, rather than an
 * error. SearchActivity passes typed terms through fullCleanText and then uses isDevanagiri to
 * choose between the Hindi meaning search and the English word search.
 */
package com.pelvora.hindidictionary.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class C {

    /**
     * The two %s slots are filled in order, target language first and then the URL-encoded phrase;
     * ContentHelper.getGlosbeData supplies TO_LANG and the encoded word.
     */
    public final static String GLOSBE_API_URL = "http://glosbe.com/gapi/translate?from=eng&dest=%s&format=json&phrase=%s&pretty=false";
    public static final String TO_LANG = "hin";
    public static final String UNDEFINED = "_NA_";
    public static final int TAB_RESULTS = 1;
    public static final int DEFINITION = 1001;
    // Kinds of stored preference entries
    public static final int RECENT = 1;
    public static final int SAVED = 2;
    /**
     * Source list for getWod, which indexes it by a day count.
     */
    public static final String[] WOD = {"abnegate", "abrogate", "abstruse", "accretion", "adamant", "affluent", "alacrity", "ambivalent", "amorphous", "anathema", "arrogate", "candor", "capitulate", "cleave", "cobbler", "cogent", "complement", "commensurate", "compunction", "concomitant", "conduit", "conflagration", "congruity", "consign", "construe", "contrite", "contravene", "convivial", "corpulence", "covet", "dearth", "debacle", "debauch", "demagogue", "denigrate", "divisive", "duplicity", "dogmatic", "edict", "ebullient", "egregious", "elegy", "embezzlement", "empirical", "emulate", "exacerbate", "exigent", "fallacy", "fatuous", "flagrant", "forbearance", "fortuitous", "fractious", "garrulous", "gourmand", "gratuitous", "hegemony", "iconoclast", "impetus", "intimation", "knell", "lacquer", "largesse", "maudlin", "maxim", "morass", "nadir", "negligence", "neophyte", "obduracy", "officiate", "pallet", "paradigm", "pariah", "paucity", "peignoir", "pekinese", "penchant", "penury", "pertinence", "phlegm", "platitude", "plaudit", "potentate", "precision", "precocity", "precursor", "presage", "probity", "promptitude", "proneness", "pronote", "pruner", "quaint", "quixotic", "quandary", "quantifier", "quantum", "quark", "quarantine", "quarry", "quatrain", "quayage", "queasiness", "quechua", "queer", "quell", "querier", "quid", "quill", "quincentenary", "quincentennial", "quintessence", "quirk", "quisling", "quorum", "rebuke", "rachitis", "racialism", "radiation", "rake", "rally", "ramble", "rampage", "rampart", "rancher", "ranger", "raphia", "rapture", "rash", "rasp", "rational", "ratter", "ratter", "raven", "ravine", "ravioli", "realign", "realm", "rebel", "reaper", "rebuff", "recede", "reception", "recess", "reciprocal", "reclaim", "recluse", "reconcile", "recruit", "rectory", "redemption", "redundancy", "reef", "referee", "refectory", "referendum", "refinement", "reflection", "reformatory", "refrain", "refugee", "refusal", "regard", "regency", "regent", "regime", "regret", "rehabilitation", "reign", "reincarnation", "relapse", "relevance", "relic", "reminiscence", "remorse", "renascence", "rendezvous", "renegade", "renewal", "renovator", "renunciation", "repatriate", "repeal", "repentance", "repercussion", "replica", "repose", "reprieve", "reproach", "requisite", "resentment", "residue", "resolution", "resonator", "respite", "respondent", "retention", "reticence", "retrospect", "revelry", "reversal", "revitalise", "rhapsody", "rhetoric", "rhomboid", "ribald", "ricochet", "ridge", "rigamarole", "rigor", "riot", "ripple", "riptide", "risotto", "rissa", "ritualist", "rivulet", "robustness", "rococo", "rodent", "rosette", "rotunda", "roulette", "rouse", "rout", "rubric", "ruck", "ruffle", "rumble", "ruminant", "rumpus", "rundle", "runnel", "ruritania", "rustic", "rut", "sabbatical", "sabotage", "sacrament", "sacrilege", "saddle", "sage", "sake", "salient", "salvage", "samaritan", "sanatorium", "sanguine", "sapling", "sapwood", "sarcasm", "sash", "satire", "savage", "savoury", "sax", "scab", "scaffold", "scald", "scallop", "scallywag", "scalpel", "scapula", "scarcity", "scatter", "scavenger", "scepter", "scherzo", "scholastic", "scintilla", "scoff", "scoop", "scorch mark", "scorn", "scotch", "scourge", "scrabble", "screecher", "scribbler", "scrotum", "scrum", "scruple", "scrutineer", "scudding", "scuffle", "sculptor", "scum", "scurry", "scurvy", "scuttle", "seal", "seance", "secession", "secularism", "sedge", "segregate", "semaphore", "septicaemia", "serenade", "shaft", "sheath", "sheriff", "shingle", "shogunate", "shovel", "shrapnel", "slack", "slash", "slaughter", "slav", "sledge", "sling", "slinky", "slops", "sludge", "slur", "smasher", "smattering", "smudge", "snaffle", "spout", "spud", "spur", "squabble", "squall", "squash", "squat", "squeak", "squirm", "stack", "stagger", "stampede", "stance", "staple", "stealth", "steer", "stiletto", "stilt", "stoker", "stowage", "strand", "stray", "streaker", "strive", "stroller", "stumble", "sturdiness", "stutter", "stylograph", "stylus", "subaltern", "subjunctive", "substratum", "suburb", "sulk", "superlative", "surplus", "swab", "swag", "swindle", "swoop", "sycophancy", "synthetic", "tack", "taint", "tang", "tangerine", "tapir", "tarragon", "tartar", "tench", "tendency", "tequila", "termagant", "terrier", "terylene", "thatch", "thaw", "theodolite", "theology", "thump", "tickle", "timid", "tincture", "tinder", "tipster", "tormentor", "torpedo", "torque", "tortilla", "trammel", "trampoline", "tranche", "transplant", "transvestite", "trawl", "treachery", "tremble", "triage"};

    /**
     * Turns marker characters into HTML: £ becomes " : ", | becomes one line break and ¬ becomes
     * two, then each match of pattern is wrapped in italics; for example, pattern "cat" on
     * "cat|dog" gives "<i>cat</i><br>dog".
     */
    public static final String formatter(String result, String pattern) {
        String txt="";
        try {
            // pattern is used as a regular expression, and each match is replaced by the pattern
            // text itself rather than the matched text; a null result or an invalid pattern throws
            // here and leaves txt as "".
            txt = result.replaceAll("[£]", " : ").replaceAll("[|]", "<br>").replaceAll("[¬]", "<br><br>").replaceAll(pattern, "<i>" + pattern + "</i>");
        } catch (Exception e) {
        }
        return txt;
    }

    /**
     * Upper-cases only the first character and keeps the rest as it is, so "word" becomes "Word";
     * an empty or null string throws in charAt and returns "".
     */
    public static final String toTitleCase(String s) {
        String str="";
        try {
            str = String.valueOf(s.charAt(0)).toUpperCase() + s.substring(1,s.length());
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Trims, then removes ; : " ! ^ * ? and /, so " what?! " becomes "what"; apostrophes and
     * hyphens are kept.
     */
    public static final String cleanText(String s) {
        String str="";
        try {
            str = s.trim().replaceAll("[;\\:\"!\\^\\*?/]", "");
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Like cleanText but also removes apostrophes and hyphens, so "don't-care" becomes "dontcare";
     * the hyphen sits last in the class, which makes it a literal character rather than a range.
     */
    public static final String fullCleanText(String s) {
        String str="";
        try {
            str = s.trim().replaceAll("[;\\:\"!'\\^\\*?/-]", "");
        } catch (Exception e) {
        }
        return str;
    }

    public static final String getWod() {
        // The index is the remainder of the day count divided by one less than the list length, so
        // it stays the same for a given count and, for a non-negative count, lies between 0 and
        // length minus 2.
        int x = HumanTime.getDays() % (WOD.length - 1);
        String str="";
        try {
            // A negative day count gives a negative remainder, which throws here and sends control
            // to the random pick in the catch block.
            str = WOD[x];
        } catch (Exception e) {
            //Fallback to a random word of the day if the index is out of range
            str = WOD[(int) ( Math.random() * 380 ) + 1];
        }
        return str;
    }

    /** Return if there is at least one Devanagari character
     * @param s A String containing character sets
     * @return boolean True if there is at least one Hindi character found*/
    public static final boolean isDevanagiri(String s) {
        boolean b = false;
        // U+0900 to U+097F is the Unicode Devanagari block, and find needs just one such character
        // anywhere, so a mixed term like "cat बिल्ली" counts as Hindi; a null string throws in
        // matcher and the method returns false.
        Pattern devanagari = Pattern.compile("([\u0900-\u097F]{1,})");
        try {
            Matcher m = devanagari.matcher(s);
            b = m.find();
        } catch (Exception e) {
        }
        return b;
    }

}
