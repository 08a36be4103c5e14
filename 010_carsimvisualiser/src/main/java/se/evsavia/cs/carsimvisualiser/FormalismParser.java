/*
 * Builds an AccidentUniverse from an XML accident description in one SAX pass, with itself as the
 * handler. startElement creates the object for each known element and keeps it in tempObject, and
 * child elements such as event, actor, victim and coords fill in that object. endElement then
 * hands the object to the universe or to the AccidentInfo taken from it. Vehicles go to the
 * universe when they open, and their DynamicInfo, with its events and sign indexes, goes to ainfo
 * when they close. Collisions resolve actor and victim ids against objects already in ainfo, so
 * referenced objects must come earlier. Problems are reported through Messenger and clear a flag
 * read by errors().
 */
package se.evsavia.cs.carsimvisualiser;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import se.evsavia.cs.carsimvisualiser.objects.DynamicAccidentObject;
import se.evsavia.cs.carsimvisualiser.objects.FrenchDuck;
import se.evsavia.cs.carsimvisualiser.objects.LevelCrossing;
import se.evsavia.cs.carsimvisualiser.objects.Road;
import se.evsavia.cs.carsimvisualiser.objects.Roadsign;
import se.evsavia.cs.carsimvisualiser.objects.SimpleCar;
import se.evsavia.cs.carsimvisualiser.objects.StopSign;
import se.evsavia.cs.carsimvisualiser.objects.TrafficLight;
import se.evsavia.cs.carsimvisualiser.objects.Tree;

class FormalismParser extends DefaultHandler { 
    
    /**
     * Starts true and is never set back, so once a parse fails, errors() stays true for later
     * calls on the same parser.
     */
    private boolean DocumentIsValid = true;
    private AccidentUniverse au;
    /**
     * Object under construction for the most recently opened element that creates one. It starts
     * as a plain Object, so coords seen before any such element match no branch.
     */
    private Object tempObject = new Object();
    /**
     * Scratch value shared by all branches: attribute values during startElement, and the text
     * accumulated between a startSign or endSign tag and its close.
     */
    private String tempStr;
    private int criticalCount;
    /**
     * Package name used as the prefix of the class names compared in the coords branch.
     */
    private String thisPackage = this.getClass().getPackage().getName();
    /**
     * Set from the universe at the start of parse; the vehicle, collision, actor, victim and sign
     * handling all use it.
     */
    AccidentInfo ainfo;
    
    
    public FormalismParser() {
        // Created in the constructor, so getUniverse returns the same universe before and after
        // parse, and repeated parses keep adding to it.
        au = new AccidentUniverse(600, 600);
    }
    
    
    // Event methods
    public void startDocument () throws org.xml.sax.SAXException {
    }
    
    
    public void endDocument () throws org.xml.sax.SAXException {
    }
    
    
    public void startElement (String nsURI, String strippedName, String tagName, Attributes attributes) throws org.xml.sax.SAXException {
        if (tagName.equals ("road")) {
            Road r = new Road();
            tempStr = attributes.getValue("kind");
            // "straightroad" and any unlisted kind leave the type Road starts with.
            if (tempStr.equals ("crossroad")) r.type = Constant.CROSSROAD;
            else if (tempStr.equals ("turn_left")) r.type = Constant.TURNLEFT;
            else if (tempStr.equals ("turn_right")) r.type = Constant.TURNRIGHT;
            else if (tempStr.equals ("straightroad")) {}
            tempObject = r;
        }
        else if (tagName.equals ("tree")) {
            Tree t = new Tree();
            t.id = attributes.getValue("id");
            tempObject = t;
        }
        else if (tagName.equals ("sign")) {
            // Every sign element becomes a StopSign, and its attributes are not read.
            StopSign ss = new StopSign();
            tempObject = ss;
        }
        else if (tagName.equals ("trafficLight")) {
            TrafficLight tl = new TrafficLight();
            tl.id = attributes.getValue("id");
            tempStr = attributes.getValue("colorType");
            // Any other colorType leaves the light's default color.
            if (tempStr.equals ("red")) tl.color = Constant.RED;
            else if (tempStr.equals ("orange")) tl.color = Constant.ORANGE;
            else if (tempStr.equals ("green")) tl.color = Constant.GREEN;
            else if (tempStr.equals ("inactive")) tl.color = Constant.INACTIVE;
            tempObject = tl;
        }
        else if (tagName.equals ("levelCrossing")) {
            LevelCrossing lc = new LevelCrossing();
            tempObject = lc;
        }
        else if (tagName.equals ("vehicle")) {
            // Defaults to SimpleCar: "car" replaces it with FrenchDuck, "truck" keeps SimpleCar
            // with length 6.0 and height 2.0, and any other kind keeps SimpleCar as constructed.
            DynamicAccidentObject dao = new SimpleCar();
            tempStr = attributes.getValue("kind");
            if (tempStr.equals ("car")) {
                dao = new FrenchDuck();
            }
            else if (tempStr.equals ("truck")) {
                ((SimpleCar)dao).length = 6.0f;
                ((SimpleCar)dao).height = 2.0f;
            }
            dao.setId(attributes.getValue("id"));
            DynamicInfo di = new DynamicInfo();
            tempStr = attributes.getValue("initDirection");
            if (tempStr.equals ("north")) di.initDirection = DynamicInfo.NORTH;
            else if (tempStr.equals ("east")) di.initDirection = DynamicInfo.EAST;
            else if (tempStr.equals ("south")) di.initDirection = DynamicInfo.SOUTH;
            else if (tempStr.equals ("west")) di.initDirection = DynamicInfo.WEST;
            // tempObject now holds the DynamicInfo, not the vehicle, so nested event, startSign
            // and endSign elements attach to it.
            tempObject = di;
            au.add(dao);
        }
        else if (tagName.equals ("startSign") || tagName.equals ("endSign")) {
            // Cleared so that characters() collects only this sign's text.
            tempStr = "";
            
        }
        else if (tagName.equals ("eventChain")) {
            criticalCount = 0;
        }
        else if (tagName.equals ("event")) {
            // Unlisted kinds keep the EventCS default kind.
            EventCS e = new EventCS();
            tempStr = attributes.getValue("critical");
            if ("yes".equals(tempStr)) {
                e.critical = true;
                criticalCount++;
            }
            // The event is appended to the DynamicInfo held in tempObject, so it must appear while
            // a vehicle's DynamicInfo is current; otherwise the cast throws and parse reports the
            // exception.
            tempStr = attributes.getValue("kind");
            if (tempStr.equals ("driving_forward")) e.kind = 0;
            else if (tempStr.equals ("turn_left")) e.kind = Constant.TURNLEFT;
            else if (tempStr.equals ("turn_right")) e.kind = Constant.TURNRIGHT;
            else if (tempStr.equals ("stop")) e.kind = Constant.STOP;
            else if (tempStr.equals ("depass")) e.kind = Constant.DEPASS;
            else if (tempStr.equals ("change_lane_left")) e.kind = Constant.CHANGELANE_LEFT;
            else if (tempStr.equals ("change_lane_right")) e.kind = Constant.CHANGELANE_RIGHT;
            else if (tempStr.equals ("leave_road")) e.kind = Constant.LEAVEROAD;
            else if (tempStr.equals ("leave_road_left")) e.kind = Constant.LEAVEROAD_LEFT;
            else if (tempStr.equals ("leave_road_right")) e.kind = Constant.LEAVEROAD_RIGHT;
            else if (tempStr.equals ("overturn")) e.kind = Constant.OVERTURN;
            else if (tempStr.equals ("overturn_left")) e.kind = Constant.OVERTURN_LEFT;
            else if (tempStr.equals ("overturn_right")) e.kind = Constant.OVERTURN_RIGHT;
            ((DynamicInfo)tempObject).ceb.addEvent(e);
        }
        else if (tagName.equals ("collision")) {
            // New collision record; the actor, victim and coords children fill it before
            // endElement adds it to ainfo.
            CollisionInfo ci = new CollisionInfo();
            tempObject = ci;
        }
        else if (tagName.equals ("actor")) {
            tempStr = attributes.getValue("id");
            int i;
            boolean found = false;
            // on a match, i-- cancels the loop increment so i stays at the match
            for (i = 0; found==false && i < ainfo.getDynamicAmount(); i++) {
                // Actor ids are searched only among dynamic objects, so actorIndex is always a
                // dynamic index.
                if (tempStr.equals(ainfo.getDynamicObject(i).getId())) {
                    found = true;
                    i--;
                }
            }
            if (found) {
                ((CollisionInfo)tempObject).actorIndex = i;
            }
            else {
                // An unknown id leaves actorIndex unset, but parsing goes on, so every bad
                // reference in the document gets reported.
                Messenger.message("Error: vehiclename <" + tempStr + "> not found.\n");
                DocumentIsValid = false;
            }
            tempStr = attributes.getValue("side");
            if (tempStr.equals ("front")) ((CollisionInfo)tempObject).actorPart = Constant.FRONT;
            else if (tempStr.equals ("rear")) ((CollisionInfo)tempObject).actorPart = Constant.REAR;
            else if (tempStr.equals ("leftside")) ((CollisionInfo)tempObject).actorPart = Constant.LEFTSIDE;
            else if (tempStr.equals ("rightside")) ((CollisionInfo)tempObject).actorPart = Constant.RIGHTSIDE;
            else if (tempStr.equals ("unknown")) ((CollisionInfo)tempObject).actorPart = Constant.UNKNOWN_PART;
            tempStr = attributes.getValue("overturn");
            if (tempStr.equals ("no")) ((CollisionInfo)tempObject).actorOverturn = Constant.NO_OVERTURN;
            else if (tempStr.equals ("unknown")) ((CollisionInfo)tempObject).actorOverturn = Constant.OVERTURN;
            else if (tempStr.equals ("left")) ((CollisionInfo)tempObject).actorOverturn = Constant.OVERTURN_LEFT;
            else if (tempStr.equals ("right")) ((CollisionInfo)tempObject).actorOverturn = Constant.OVERTURN_RIGHT;
        }
        else if (tagName.equals ("victim")) {
            tempStr = attributes.getValue("id");
            int i;
            boolean found = false;
            // Example: with dynamic ids a, b and victim b, i=0 misses and i=1 matches; i-- gives
            // 0, the loop increment restores 1, and the loop exits with victimIndex 1.
            for (i = 0; found==false && i < ainfo.getDynamicAmount(); i++) {
                if (tempStr.equals(ainfo.getDynamicObject(i).getId())) {
                    found = true;
                    i--;
                }
            }
            if (found==false) {
                // Static objects are searched only when no dynamic id matched. A static match also
                // sets victimKind to STATIC_OBJECT, which marks victimIndex as a static index.
                for (i = 0; found==false && i < ainfo.getStaticAmount(); i++) {
                    if (tempStr.equals(ainfo.getStaticObject(i).getId())) {
                        found = true;
                        ((CollisionInfo)tempObject).victimKind = Constant.STATIC_OBJECT;
                        i--;
                    }
                }
            }
            if (found) {
                ((CollisionInfo)tempObject).victimIndex = i;
            }
            else {
                Messenger.message("Error: vehiclename <" + tempStr + "> not found.\n");
                DocumentIsValid = false;
            }
            tempStr = attributes.getValue("side");
            if (tempStr.equals ("front")) ((CollisionInfo)tempObject).victimPart = Constant.FRONT;
            else if (tempStr.equals ("rear")) ((CollisionInfo)tempObject).victimPart = Constant.REAR;
            else if (tempStr.equals ("leftside")) ((CollisionInfo)tempObject).victimPart = Constant.LEFTSIDE;
            else if (tempStr.equals ("rightside")) ((CollisionInfo)tempObject).victimPart = Constant.RIGHTSIDE;
            else if (tempStr.equals ("unknown")) ((CollisionInfo)tempObject).victimPart = Constant.UNKNOWN_PART;
            tempStr = attributes.getValue("overturn");
            if (tempStr.equals ("no")) ((CollisionInfo)tempObject).victimOverturn = Constant.NO_OVERTURN;
            else if (tempStr.equals ("unknown")) ((CollisionInfo)tempObject).victimOverturn = Constant.OVERTURN;
            else if (tempStr.equals ("left")) ((CollisionInfo)tempObject).victimOverturn = Constant.OVERTURN_LEFT;
            else if (tempStr.equals ("right")) ((CollisionInfo)tempObject).victimOverturn = Constant.OVERTURN_RIGHT;
        }
        else if (tagName.equals ("coords")) {
            // The target is chosen by tempObject's runtime class name, so a DynamicInfo, Road or
            // plain Object matches no branch and the coordinates are dropped.
            tempStr = tempObject.getClass().getName();
            if (tempStr.equals(thisPackage + ".objects.Tree")) {
                ((Tree)tempObject).xPos = Float.parseFloat(attributes.getValue("x"));
                ((Tree)tempObject).yPos = Float.parseFloat(attributes.getValue("y"));
            }
            else if (tempStr.equals(thisPackage + ".objects.StopSign")) {
                ((StopSign)tempObject).xPos = Float.parseFloat(attributes.getValue("x"));
                ((StopSign)tempObject).yPos = Float.parseFloat(attributes.getValue("y"));
            }
            else if (tempStr.equals(thisPackage + ".objects.TrafficLight")) {
                ((TrafficLight)tempObject).xPos = Float.parseFloat(attributes.getValue("x"));
                ((TrafficLight)tempObject).yPos = Float.parseFloat(attributes.getValue("y"));
            }
            else if (tempStr.equals(thisPackage + ".objects.LevelCrossing")) {
                ((LevelCrossing)tempObject).xPos = Float.parseFloat(attributes.getValue("x"));
                ((LevelCrossing)tempObject).yPos = Float.parseFloat(attributes.getValue("y"));
            }
            else if (tempStr.equals(thisPackage + ".CollisionInfo")) {
                ((CollisionInfo)tempObject).xPos = Float.parseFloat(attributes.getValue("x"));
                ((CollisionInfo)tempObject).yPos = Float.parseFloat(attributes.getValue("y"));
            }
        }
    }
    
    
    public void endElement (String nsURI, String strippedName, String tagName) throws org.xml.sax.SAXException {
        // Each closing tag commits the object its opening tag left in tempObject, so no other
        // creating element may open in between.
        if (tagName.equals ("road")) {
            au.add((Road)tempObject);
        }
        else if (tagName.equals ("tree")) {
            au.add((Tree)tempObject);
        }
        else if (tagName.equals ("sign")) {
            au.add((StopSign)tempObject);
        }
        else if (tagName.equals ("trafficLight")) {
            au.add((TrafficLight)tempObject);
        }
        else if (tagName.equals ("levelCrossing")) {
            au.add((LevelCrossing)tempObject);
        }
        else if (tagName.equals ("vehicle")) {
            // The vehicle itself went to the universe at its start tag; only its DynamicInfo is
            // added here.
            ainfo.addDynamicInfo((DynamicInfo)tempObject);
        }
        else if (tagName.equals ("startSign")) {
            // tempStr holds the sign's text content, collected by characters() during the
            // element.
            Roadsign rs = new Roadsign(tempStr.trim());
            // Start signs get x -10.0 and end signs 10.0; y is left as constructed.
            rs.xPos = -10.0f;
            // startsignIndex is taken as ainfo's static count minus one after this add, for
            // example 4 when the count has become 5.
            au.add(rs);
            ((DynamicInfo)tempObject).startsignIndex = ainfo.getStaticAmount() - 1;
        }
        else if (tagName.equals ("endSign")) {
            Roadsign rs = new Roadsign(tempStr.trim());
            rs.xPos = 10.0f;
            au.add(rs);
            ((DynamicInfo)tempObject).endsignIndex = ainfo.getStaticAmount() - 1;
        }
        else if (tagName.equals ("eventChain")) {
            // Same rule as the checker: more than one critical event in a chain is reported and
            // fails the document.
            if (criticalCount > 1) {
                Messenger.message("Only 1 critical event allowed in an event chain\n");
                DocumentIsValid = false;
            }
        }
        else if (tagName.equals ("event")) {
        }
        else if (tagName.equals ("collision")) {
            // Added at the closing tag, after the actor, victim and coords children have filled
            // it.
            ainfo.addCollisionInfo((CollisionInfo)tempObject);
        }
        else if (tagName.equals ("actor")) {
        }
        else if (tagName.equals ("victim")) {
        }
        else if (tagName.equals ("coords")) {
        }
    }
    
    
    public void characters (char[] buf, int offset, int len) throws org.xml.sax.SAXException {
        // Each chunk is appended to tempStr; the start and end sign branches read the value at their
        // closing tag.
        tempStr = tempStr + new String(buf, offset, len);
    }
    
    
    public void ignorableWhitespace (char[] buf, int offset, int len) throws org.xml.sax.SAXException {
    }
    
    
    /**
     * Validation errors arrive here because parse enables validation; they clear the flag, but a
     * recoverable SAX error lets parsing continue.
     */
    public void error (org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {
        Messenger.message(
            "Error at line " + exception.getLineNumber() + ".\n" +
            "Description: " + exception);
        
        DocumentIsValid = false;
    }
    
    
    public void fatalError (org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {
        Messenger.message(
            "Fatal error at line " + exception.getLineNumber()+".\n" +
            "Description: " + exception);
        
        DocumentIsValid = false;
    }
    
    
    public void processingInstruction (String target, String data) throws org.xml.sax.SAXException {
    }
    
    
    public void setDocumentLocator (org.xml.sax.Locator loc) {
    }
    
    
    public void warning (org.xml.sax.SAXParseException exception) throws org.xml.sax.SAXException {
        // Warnings only go to standard error and do not affect errors().
        System.err.println("Warning at line " + exception.getLineNumber()+".\n" + "Description: " + exception);
    }
    
    
    public void parse(String text) {
        try{
            // ainfo must be set before parsing, because the vehicle, collision, actor, victim and
            // sign handling use it.
            ainfo = au.getAccidentInfo();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setValidating (true);
            factory.setNamespaceAware (false);
            factory.setFeature ("http://xml.org/sax/features/external-general-entities", false);
            SAXParser parser = factory.newSAXParser();
            // Exceptions thrown in the handler methods, such as a failed cast or number parse,
            // also leave parser.parse and reach the catch below.
            parser.parse (new InputSource(new StringReader(text)), this);
        } 
        catch (Exception ex) {
            // Objects built before the failure stay in the universe.
            Messenger.message("Exception: " + ex);
            DocumentIsValid = false;
        }
    }
    
    
    /**
     * Returns the universe itself, as filled by parse.
     */
    public AccidentUniverse getUniverse() {
        return au;
    }
    
    
    /**
     * True if anything during any parse so far cleared the flag.
     */
    public boolean errors() {
        return !DocumentIsValid;
    }
}
