package se.evsavia.cs.carsimplanner2;

import se.evsavia.cs.carsimcore.template2.Template;

/** Small template2 documents for the planner and animation tests, read as the program reads them. */
public final class Templates {
    private Templates() { }

    public static final String CROSSROAD = "<RoadConfig id=\"RoadConfig9\"><Crossroad><Crossroad_road>"
            + road(10, "Main St") + road(11, "Side Rd") + "</Crossroad_road></Crossroad></RoadConfig>";
    public static final String STRAIGHT = road(10, "High St");

    static String road(int id, String name) {
        return "<RoadConfig id=\"RoadConfig" + id + "\"><SimpleRoad roadName=\"" + name
                + "\"><StraightRoad/><SideAttrs/><SideAttrs/></SimpleRoad></RoadConfig>";
    }

    /** A vehicle RoadObject{n} of the given Vehicle subclass heading in a compass direction. */
    public static String vehicle(int n, String label, String cls, String dir) {
        return "<RoadObject id=\"RoadObject" + n + "\" introducedAs=\"" + label + "\"><DynamicObject><Vehicle><"
                + cls + "/></Vehicle><DynamicObject_direction><Direction><AbsoluteDirection compassDirection=\""
                + dir + "\"/></Direction></DynamicObject_direction></DynamicObject><RoadObject_position/></RoadObject>";
    }

    public static String tree(int n) {
        return "<RoadObject id=\"RoadObject" + n + "\" introducedAs=\"tree\"><StaticObject><Obstacle><VerticalObstacle>"
                + "<Tree/></VerticalObstacle></Obstacle></StaticObject><RoadObject_position/></RoadObject>";
    }

    /** Event{n} of actor RoadObject{actor}: body is the Event's subclass element, time the Event_time content. */
    public static String event(int n, int actor, String body, String time) {
        return "<Event actor=\"RoadObject" + actor + "\" id=\"Event" + n + "\">" + body
                + "<Event_position/><Event_direction/><Event_time>" + time + "</Event_time></Event>";
    }

    public static String impact(int victim) {
        return "<TransitiveEvent victim=\"RoadObject" + victim + "\"><Impact/></TransitiveEvent>";
    }

    /** The document text, its DTD reference pointing at template2.dtd on the class path. */
    public static String xml(String objects, String events, String environment, String roadConfig) {
        String dtd = Templates.class.getClassLoader().getResource("template2.dtd").toString();
        return "<!DOCTYPE Template SYSTEM \"" + dtd + "\"><Template><Template_object>" + objects
                + "</Template_object><Template_event>" + events + "</Template_event><Scene environment=\""
                + environment + "\">" + roadConfig + "</Scene></Template>";
    }

    public static Template template(String objects, String events, String environment, String roadConfig) {
        return new Template(xml(objects, events, environment, roadConfig));
    }

    /** The minimal crossroad case: car1 heading north hits the lorry heading east. */
    public static String crossroadImpact() {
        return xml(vehicle(1, "car1", "Car", "north") + vehicle(2, "lorry", "Truck", "east"),
                event(1, 1, impact(2), ""), "rural", CROSSROAD);
    }
}
