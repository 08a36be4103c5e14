/*
 * Runs the whole pipeline from a configuration file. It loads the template, searches and prints a
 * plan, builds one shared Translator, registers the road model, converts the plan to a 3D
 * declaration, and starts the simulation.
 */
package se.evsavia.cs.carsimanimation3d;

import se.evsavia.cs.carsimanimation3d.animation.AnimationDeclaration;
import se.evsavia.cs.carsimanimation3d.animation.AnimationUniverse;
import se.evsavia.cs.carsimanimation3d.animation.AnimatorConfiguration;
import se.evsavia.cs.carsimanimation3d.animation.Simulation;
import se.evsavia.cs.carsimcore.template2.Template;
import se.evsavia.cs.carsimplanner2.Plan;

public class Visualizer {
    /**
     * Private constructor: only the static entry point is offered.
     */
    private Visualizer() { }

    public static void visualize(String confFilename) {
	Template config = new Template(confFilename);

	Plan plan = new Plan(config);
	// The search must finish before the plan is printed or converted into animation frames.
	plan.search();
	plan.print();

    	AnimatorConfiguration conf =
	    new AnimatorConfiguration("carsimanimation/carsim.xml");

	Translator translator = new Translator(config.getScene().getRoadConfiguration());

    	// Registers the road under the name Road in the configuration's models.
    	conf.addModel("Road", new Road(translator));

	AnimationDeclaration decl = Create3DDecl.create(plan, translator);

	// The Simulation builds the universe from the configuration and declaration at construction.
	Simulation simulation = new Simulation(new AnimationUniverse(conf, decl));
    }

}
