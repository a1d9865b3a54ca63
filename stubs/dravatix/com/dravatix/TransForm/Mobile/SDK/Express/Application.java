/*
 * Replacement for the Express SDK class that the repo's copy of the package lacks: the calling
 * application's id, name and version, written as <Application> like its sibling Credentials.
 * Written from its callers.
 */
package com.dravatix.TransForm.Mobile.SDK.Express;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Application extends Base {
	@Element(name = "ApplicationID", required = true)
	private String ApplicationID = null;

	@Element(name = "ApplicationName", required = true)
	private String ApplicationName = null;

	@Element(name = "ApplicationVersion", required = true)
	private String ApplicationVersion = null;

	public Application() {
	}

	public Application(String applicationID, String applicationName, String applicationVersion) {
		ApplicationID = applicationID;
		ApplicationName = applicationName;
		ApplicationVersion = applicationVersion;
	}

	public String getApplicationID() {
		return ApplicationID;
	}

	public String getApplicationName() {
		return ApplicationName;
	}

	public String getApplicationVersion() {
		return ApplicationVersion;
	}
}
