/*
 * Plans post-collision motion for every moving participant of an accident. plan walks each dynamic
 * object and, for each collision record naming it as actor or victim, settles the collision point
 * and trims the object's trajectory near that point. It then appends the collision move built by
 * CollisionPlanner and, if the record asks for it, a rolling overturn. The collision point can be
 * recomputed against a static object or on the body of a stopped victim, and it is written back
 * into the collision record, so later objects see the updated position. collCoordX/collCoordY and
 * currRadius are shared state between plan and the recursive cutTrajectory search; errors reports
 * whether that search ran past maxRadius.
 */
package se.evsavia.cs.carsimvisualiser.planner;

import javax.vecmath.Vector2f;

import se.evsavia.cs.carsimvisualiser.AccidentInfo;
import se.evsavia.cs.carsimvisualiser.Constant;
import se.evsavia.cs.carsimvisualiser.EventCS;
import se.evsavia.cs.carsimvisualiser.Messenger;
import se.evsavia.cs.carsimvisualiser.Preferences;
import se.evsavia.cs.carsimvisualiser.guitemplate.GUITemplate;
import se.evsavia.cs.carsimvisualiser.objects.AccidentObject;

class NewMultipleAccidentPlanner implements Planner  {
    public float initCircleRadius=3.0f;
    public float radiusStepSize=0.3f;
    public float maxRadius=15.0f;

    /**
     * collCoordX/collCoordY hold the collision point for the record being processed; plan sets
     * them and cutTrajectory uses them as the search circle's centre.
     */
    public float collCoordX=0;
    public float collCoordY=0;//центр окружности = с этих координат идет поиск траекторий ТС

    //service parameters
    private AccidentInfo ainfo;
    private GUITemplate gt;
    private boolean errorsDetected;
    /**
     * Radius of the current search circle; plan resets it before each cut and cutTrajectory grows
     * it by radiusStepSize on every miss.
     */
    private float currRadius;
    /**
     * Per-axis tolerance below which two consecutive points count as the same position, i.e. the
     * vehicle is standing still.
     */
    private float errorRange=0.00001f;

    public NewMultipleAccidentPlanner(GUITemplate gt) {
        this.gt=gt;
        errorsDetected=false;
        // The field initialisers for initCircleRadius and maxRadius are replaced here by the
        // preference values; radiusStepSize keeps 0.3.
        initCircleRadius=Preferences.properties.initCircleRadius;
        maxRadius=Preferences.properties.maxSearchRadius;
    }

    @Override
    public void plan(){
        // With no collision records there is nothing to plan, so no trajectory is touched.
        if (ainfo.getCollisionInfoAmount()==0){
            Messenger.message("No accident modeling required.\n");
            return;
        }

        //смотрим каждую динамическую участницу ДТП и заносим в поле critical в каждой точке включительно точку столкновения
        //а также строим конечный маневр с учетом всех столкновений м обрезанную траекторию
        int i,j,k;
        for (i=0;i<ainfo.getDynamicAmount();i++) {
            Trajectory t3= ainfo.getDynamicObject(i).getTrajectory();
            //проверяем, были ли до этого заданные траектории
            j=0;
            // Finds the first critical point; if the scan reaches the end, no point was critical
            // and the whole trajectory is marked critical, so the later searches can use all of
            // it.
            while ((j<t3.getAmount())&&(t3.get(j).critical==false))
                j++;
            if (j==t3.getAmount())  //была траектория, заданная пользователем и она не меняется
                for (k=0;k<t3.getAmount();k++)
                    t3.get(k).critical=true;


            for (j=0;j<ainfo.getCollisionInfoAmount();j++) {
                // Only records where object i is the actor or the victim affect its trajectory.
                if ((i==ainfo.getCollisionInfo(j).actorIndex)||(i==ainfo.getCollisionInfo(j).victimIndex))
                {


                    collCoordX=ainfo.getCollisionInfo(j).xPos;
                    collCoordY=ainfo.getCollisionInfo(j).yPos;
                    //столкновение со статическим объектом: пересчитываем точку столкновения
                    if (ainfo.getCollisionInfo(j).victimKind == Constant.STATIC_OBJECT) {
                        AccidentObject obj = ainfo.getStaticObject(ainfo.getCollisionInfo(j).victimIndex);
                        StaticAccidentCalculator sac=new StaticAccidentCalculator(obj);
                        k=0;
                        while ((k<t3.getAmount())&&(t3.get(k).critical==false))
                            k++;
                        // The first dynamic object starts the static-collision calculation from
                        // its first critical point; every other object starts from its current
                        // last point.
                        if (i==0) {
                            sac.xPos=t3.get(k).x;
                            sac.yPos=t3.get(k).y;

                        }
                        else {
                            sac.xPos=t3.get(t3.getAmount()-1).x;
                            sac.yPos=t3.get(t3.getAmount()-1).y;
                        }
                        sac.vehiclepart=ainfo.getCollisionInfo(j).actorPart;
                        sac.calculate();
                        collCoordX=sac.endPosX;
                        collCoordY=sac.endPosY;
                        // The recomputed point is stored back into the record, so anything that
                        // reads this collision later uses the static-object result.
                        ainfo.getCollisionInfo(j).xPos=collCoordX;
                        ainfo.getCollisionInfo(j).yPos=collCoordY;
                    }

                    // i1 is -1 for a static victim; otherwise it is the index of the first stop on
                    // a critical stretch of the victim's trajectory, or -1 if the victim never
                    // stops there.
                    int i1=(ainfo.getCollisionInfo(j).victimKind==Constant.STATIC_OBJECT)?-1:collisionInStop(ainfo.getDynamicObject(ainfo.getCollisionInfo(j).victimIndex).getTrajectory());
                    // Requires i1 > 0 because the point before the stop is needed to get the
                    // victim's heading.
                    if (i1>0){
                        Trajectory t2=ainfo.getDynamicObject(ainfo.getCollisionInfo(j).victimIndex).getTrajectory();
                        float Ax=t2.get(i1).x;
                        float Ay=t2.get(i1).y;
                        float Bx=t2.get(i1-1).x;
                        float By=t2.get(i1-1).y;
                        //вычисляем вектор направления движения ТС жертвы
                        float vehicleAngle=Trajectory.calcAngle(new Vector2f(Ax-Bx, Ay-By));
                        //часть ТС жертвы, в которую столкновение
                        float veh_width=ainfo.getDynamicObject(ainfo.getCollisionInfo(j).victimIndex).getLength();
                        float veh_height=ainfo.getDynamicObject(ainfo.getCollisionInfo(j).victimIndex).getWidth();
                        float veh_CenterX;
                        float veh_CenterY = 0.0f;

                        // Picks the centre of the struck side in the victim's own frame, with x
                        // along its length (veh_width comes from getLength) and y across it; e.g.
                        // FRONT on a 4.0-long vehicle gives (2.0, 0.0).
                        if (ainfo.getCollisionInfo(j).victimPart == Constant.FRONT) //FRONT
                        {
                            veh_CenterX = veh_width/2;
                            veh_CenterY = 0.0f;
                        }
                        else if (ainfo.getCollisionInfo(j).victimPart == Constant.LEFTSIDE) //LEFT
                        {
                            veh_CenterX = 0.0f;
                            veh_CenterY = veh_height/2;
                        }
                        else if (ainfo.getCollisionInfo(j).victimPart == Constant.REAR) //BACK
                        {
                            veh_CenterX = -veh_width/2;
                            veh_CenterY = 0.0f;
                        }
                        else  //RIGHT
                        {
                            veh_CenterX = 0.0f;
                            veh_CenterY = -veh_height/2;
                        }
                        // Rotates the body-frame offset by the heading and adds the stop position
                        // A; for heading 0 and FRONT offset (2,0) at A=(10,5) the collision point
                        // becomes (12,5).
                        collCoordX=veh_CenterX*(float)Math.cos(vehicleAngle)+veh_CenterY*(float)Math.sin(vehicleAngle)+Ax;
                        collCoordY=-veh_CenterX*(float)Math.sin(vehicleAngle)+veh_CenterY*(float)Math.cos(vehicleAngle)+Ay;
                        ainfo.getCollisionInfo(j).xPos=collCoordX;
                        ainfo.getCollisionInfo(j).yPos=collCoordY;
                    }
                    // A last point with collisionIndex -1 means no earlier collision has ended
                    // this trajectory, so it still needs trimming; once a collision point is
                    // appended, later records for the same object skip the cut.
                    if (t3.get(t3.getAmount()-1).collisionIndex==-1) {//если по этой траектории происходит столкновение, то она не обрезается
                        currRadius = initCircleRadius;

                        // The search circle starts no smaller than half the vehicle's larger
                        // dimension; e.g. initial radius 3.0 and a 2.0 × 5.0 vehicle give maxLen
                        // 2.5, so the radius stays 3.0.
                        float maxLen = (float)Math.max(ainfo.getDynamicObject(i).getWidth()/2.0, ainfo.getDynamicObject(i).getLength()/2.0);
                        if (currRadius < maxLen) {
                            currRadius = maxLen;
                        }

                        cutTrajectory(t3); //обрезать траекторию
                    }
                    //добавляем в конец траектории трейектории, соответсвующие происходившему столкновению
                    EventCS ev=new EventCS();
                    // The collision move starts at the trimmed trajectory's end, so the cut must
                    // happen before this point is read.
                    ev.startPosX=t3.get(t3.getAmount()-1).x;
                    ev.startPosY=t3.get(t3.getAmount()-1).y;

                    CollisionPlanner cpl=new CollisionPlanner(ev);
                    cpl.collX=this.collCoordX;
                    cpl.collY=this.collCoordY;
                    // The vehicle part used for the collision move is the one belonging to object
                    // i's role in this record.
                    if (i==ainfo.getCollisionInfo(j).actorIndex)
                        cpl.vehiclepart=ainfo.getCollisionInfo(j).actorPart;
                    else
                        cpl.vehiclepart=ainfo.getCollisionInfo(j).victimPart;
                    cpl.plan();
                    // A victim whose own trajectory stops on a critical stretch keeps its trimmed
                    // stop point as the end; every other case gets the planned end position
                    // appended and tagged with record j.
                    if ((i!=ainfo.getCollisionInfo(j).victimIndex)||(collisionInStop(ainfo.getDynamicObject(i).getTrajectory())==-1))
                    {
                        t3.add(new TrajectoryPoint(ev.endPosX, ev.endPosY,0.0f));
                        t3.get(t3.getAmount()-1).collisionIndex=j; //последняя точка данной траектории является точкой столкновения
                    }

                    // The overturn is taken from the actor fields when i is the actor and from the
                    // victim fields when i is the victim; left is checked first.
                    if(((ainfo.getCollisionInfo(j).actorOverturn==Constant.OVERTURN_LEFT) && (i==ainfo.getCollisionInfo(j).actorIndex)) || (((ainfo.getCollisionInfo(j).victimOverturn==Constant.OVERTURN_LEFT) && (i==ainfo.getCollisionInfo(j).victimIndex))))
                    {
                        addOverturnLeft(t3);
                    }
                    else if ((((ainfo.getCollisionInfo(j).actorOverturn==Constant.OVERTURN_RIGHT) && (i==ainfo.getCollisionInfo(j).actorIndex))|| ((ainfo.getCollisionInfo(j).victimOverturn==Constant.OVERTURN_RIGHT) && (i==ainfo.getCollisionInfo(j).victimIndex))))
                    {
                        addOverturnRight(t3);
                    }
                }


            }
        }


    }


    /**
     * Appends a roll to the left after the last point; needs at least two points, since the
     * direction comes from the last segment.
     */
    private void addOverturnLeft(Trajectory t3){
        int pch=t3.getAmount();
        float First_angle = (float)(-Math.PI/4), Second_angle = 0.0f;
        float Phi = 0.0f;
        float Turn_steps = 6.0f;
        float Step_size = 0.1f;
        float Delta_phi_x = (float)Math.PI / (2 * Turn_steps);
        // For segment direction (dx, dy) this gives (dx+dy, dy−dx), the heading turned 45°
        // clockwise; e.g. heading (1,0) gives (1,−1), so each 0.1 step is about (0.0707, −0.0707).
        float vectorX = t3.get(pch-1).x - t3.get(pch-2).x + (t3.get(pch-1).y - t3.get(pch-2).y );
        float vectorY = t3.get(pch-1).y - t3.get(pch-2).y - (t3.get(pch-1).x - t3.get(pch-2).x );
        float vectorLength =  (float)Math.sqrt(vectorX*vectorX+vectorY*vectorY);
        float XStepSize = Step_size * vectorX/vectorLength;
        float YStepSize = Step_size * vectorY/vectorLength;

        // Six steps lower Phi by π/12 each, reaching −π/2, while First_angle falls by π/24 each,
        // going from −π/4 to −π/2.
        for (int h = 1; h <= Turn_steps; h++)
        {
            float tempX = t3.get(pch-1).x + XStepSize;
            float tempY = t3.get(pch-1).y + YStepSize;
            Phi = Phi - Delta_phi_x;
            First_angle = First_angle - Delta_phi_x/2;
            t3.add(new TrajectoryPoint(tempX, tempY, Phi, First_angle, 0.0f, false));
            pch++;
        }
        float L = 1.0f;
        // With the step length 0.1 this is round(1.0/0.1) = 10 extra points, sliding the
        // overturned vehicle about 1.0 further at fixed angles.
        int Overpch_Ind = (int)Math.round((L/Math.sqrt(XStepSize*XStepSize+YStepSize*YStepSize)));
        for (int  h = 0; h < Overpch_Ind; h++)
        {
            float tempX = t3.get(pch-1).x + XStepSize;
            float tempY = t3.get(pch-1).y + YStepSize;
            t3.add(new TrajectoryPoint(tempX, tempY, Phi, First_angle, 0.0f, false));
            pch++;
        }

    }

    /**
     * Mirror of addOverturnLeft: direction (dx−dy, dy+dx), turned 45° counter-clockwise, with Phi
     * rising to +π/2 and First_angle from π/4 to π/2.
     */
    private void addOverturnRight(Trajectory t3){
        int pch=t3.getAmount();
        float First_angle = (float)(Math.PI/4), Second_angle = 0.0f;
        float Phi = 0.0f;
        float Turn_steps = 6.0f;
        float Step_size = 0.1f;
        float Delta_phi_x = (float)Math.PI / (2 * Turn_steps);
        float vectorX = t3.get(pch-1).x - t3.get(pch-2).x - (t3.get(pch-1).y - t3.get(pch-2).y );
        float vectorY = t3.get(pch-1).y - t3.get(pch-2).y + (t3.get(pch-1).x - t3.get(pch-2).x );
        float vectorLength =  (float)Math.sqrt(vectorX*vectorX+vectorY*vectorY);
        float XStepSize = Step_size * vectorX/vectorLength;
        float YStepSize = Step_size * vectorY/vectorLength;

        for (int h = 1; h <= Turn_steps; h++)
        {
            float tempX = t3.get(pch-1).x + XStepSize;
            float tempY = t3.get(pch-1).y + YStepSize;
            Phi = Phi + Delta_phi_x;
            First_angle = First_angle + Delta_phi_x/2;
            t3.add(new TrajectoryPoint(tempX, tempY, Phi, First_angle, 0.0f, false));
            pch++;
        }
        float L = 1.0f;
        int Overpch_Ind = (int)Math.round((L/Math.sqrt(XStepSize*XStepSize+YStepSize*YStepSize)));
        for (int  h = 0; h < Overpch_Ind; h++)
        {
            float tempX = t3.get(pch-1).x + XStepSize;
            float tempY = t3.get(pch-1).y + YStepSize;
            t3.add(new TrajectoryPoint(tempX, tempY, Phi, First_angle, 0.0f, false));
            pch++;
        }
    }

    private void cutTrajectory(Trajectory t4){ //строится окружность, зап. координаты центра и какой-то радиус: ищется первая  (с начала траектории) точка, лежащая в окружности, и обрезается остаток до самого конца
        int i=0;
        // Terminates the recursion: each miss adds radiusStepSize, so with initCircleRadius 3.0
        // and maxRadius 15.0 the search gives up after about forty enlargements and sets the error
        // flag.
        if (currRadius>maxRadius){
            Messenger.message("Unable to plan accident. Collision point out of bounds.\n");
            errorsDetected=true;
            return;
        }
        //проверяем, нет ли остановки на критическом участке данной траектории
        int i1=collisionInStop(t4);
        // A stop on a critical stretch overrides the circle search. collisionInStop returns the
        // index of the first point of the stop pair, so keeping i1+2 points keeps both points of
        // that pair; e.g. a stop between points 4 and 5 returns 4 and leaves points 0..5.
        if (i1!=-1){
            i1+=2;
            while (t4.getAmount()>i1)
                t4.delete();
            return;
        }

        TrajectoryPoint t5=new TrajectoryPoint();
        TrajectoryPoint t=new TrajectoryPoint();
        //ищем точку, лежащую в окружности (или точек, образующих прямую, пересекающую окружность)
        while (i<t4.getAmount()){
            if (i==0) //начальную точку не рассматриваем
                t=t4.get(i);
            else { //иначе двыдвигаемся дальше по траектории
                // t5 is a copy of the previous point, so each iteration tests the segment from
                // point i−1 to point i.
                t5=new TrajectoryPoint(t);
                t=t4.get(i);
                //ищем такую прямую на всех участках, образованных двумя соседними точками траектории
                if ((isCritical(t5,t))&&(isInCircleRegion(t5,t,collCoordX,collCoordY,currRadius))){
                    while (i<t4.getAmount()) {
                        t4.delete();
                    }
                    return; //весь массив обрезан, алгоритм завершен с обрезанной траекторией
                }
            }
            i++;
        }
        //если до сих пор ничего не нашли, то увеличиваем окружность
        currRadius+=radiusStepSize;
        cutTrajectory(t4);
    }

    private boolean isCritical(TrajectoryPoint t5, TrajectoryPoint t) {
        return ((t5.critical==true)&&(t.critical==true));
    }

    /**
     * Returns the index of the first point of the earliest critical pair with no movement, or -1
     * if there is none; the extra i++ after a match is why i−2 is returned.
     */
    private int collisionInStop(Trajectory t4){
        int i=1;
        boolean f=false;
        while ((i<t4.getAmount())&&(f==false)){
            TrajectoryPoint p=t4.get(i-1);
            TrajectoryPoint p1=t4.get(i);
            if (isCritical(p,p1)&&(isStop(p,p1)))
                f=true;
            i++;
        }
        if (f==false)
            return -1;
        else
            return i-2;
    }

    private boolean isStop(TrajectoryPoint t5, TrajectoryPoint t) {
        float delta1=Math.abs(t5.x-t.x);
        float delta2=Math.abs(t5.y-t.y);
        return (delta1<errorRange)&&(delta2<errorRange);
    }

    //пересечение прямой, проходящей через две точки траектории, с окружностью радиуса r с центром (x0;y0)
    private boolean isInCircleRegion(TrajectoryPoint t5, TrajectoryPoint t, float x0, float y0, float r) {
        // Line-circle intersection with coordinates shifted so the centre is at the origin: D =
        // r²·dr² − det², and D < 0 means even the infinite line misses the circle.
        double dx=t.x-t5.x;
        double dy=t.y-t5.y;
        double dr2=Math.pow(dx,2)+Math.pow(dy,2);
        double det=(t5.x-x0)*(t.y-y0)-(t.x-x0)*(t5.y-y0);
        double D=Math.pow(r,2)*dr2-Math.pow(det,2);
        if (D<0)
            return false; //прямая не пересекается с окружностью
        else {
            //проверяем, лежит ли в этой области хотя бы одна точка, принадлежащая  прямой линии
            TrajectoryPoint[] tp = new TrajectoryPoint[2];
            tp[0] = new TrajectoryPoint();
            tp[1] = new TrajectoryPoint();
            // The two intersection points of the infinite line; sgn returns 1 for zero so the
            // formula still gives two points when dy is 0.
            tp[0].x=(float)((det*dy + sgn(dy)*dx*Math.sqrt(D))/dr2 + x0);
            tp[0].y=(float)((-det*dx + Math.abs(dy)*Math.sqrt(D))/dr2 + y0);

            tp[1].x=(float)((det*dy - sgn(dy)*dx*Math.sqrt(D))/dr2 + x0);
            tp[1].y=(float)((-det*dx - Math.abs(dy)*Math.sqrt(D))/dr2 + y0);

            // If either endpoint is inside the circle the segment counts as hitting it; otherwise
            // it hits only if an intersection point falls within the segment's bounding box. E.g.
            // segment (0,5)–(10,5), centre (5,5), r=1 gives D=100 and points (6,5) and (4,5);
            // (6,5) lies in the box, so the result is true.
            if (!(liesInCircle(t5, x0, y0, r) || liesInCircle(t, x0, y0, r))){   //если оба конца отрезка лежат вне окружности, проверяем пересечение прямых
                //проверяем по каждой из точек пересечений прямой и круга, лежит ли они в прямоугольнике, образованном двумя концами отрзка
                int cur = 0;
                while ((cur < tp.length) && !liesInRectangle(t5, t, tp[cur])) {
                    cur++;
                }
                if (cur == tp.length)
                    return false;
            }
            return true;
        }
    }

    private double sgn(double d) {
        if (d<0) return -1;
        else
            return 1;
    }

    private boolean liesInCircle(TrajectoryPoint tp, float x0, float y0, float r) {
        // Uses ≤, so a point exactly on the circle counts as inside.
        if (Math.pow(tp.x-x0,2)+Math.pow(tp.y-y0,2)<=Math.pow(r,2))
            return true;
        else
            return false;
    }

    /**
     * Bounds are inclusive, which matters for horizontal or vertical segments whose box has zero
     * width or height.
     */
    private boolean liesInRectangle(TrajectoryPoint t1, TrajectoryPoint t2, TrajectoryPoint t) {
        double x_1 = Math.min(t1.x,t2.x);
        double y_1 = Math.min(t1.y,t2.y);
        double x_2 = Math.max(t1.x,t2.x);
        double y_2 = Math.max(t1.y,t2.y);
        if ((t.x>=x_1)&&(t.x<=x_2)&&(t.y>=y_1)&&(t.y<=y_2))
            return true;
        else
            return false;
    }
    @Override
    public boolean errors() {
        // The flag is set only by cutTrajectory when the radius passes maxRadius and is never
        // cleared afterwards.
        return errorsDetected;
    }
}
