package se.evsavia.cs.dkserver.services.server.command;

import java.io.Serializable;

/**
 * One message between the knowledge server and its clients, both ways: type is the command or
 * reply code, info a label for the logs, data the payload.
 */
public class Request implements Serializable {

	public int type;
	public String info;
	public Object data;

	public Request(int type, String info, Object data) {
		this.type = type;
		this.info = info;
		this.data = data;
	}
}
