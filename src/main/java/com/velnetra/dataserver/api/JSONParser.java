/*
 * Wraps one HTTP GET. getData returns a JSONObject for type "object", otherwise the raw text.
 * Every failure path returns an empty JSONObject, so callers asking for text must check the
 * returned type.
 */
package com.velnetra.dataserver.api;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Recupere une url de l'API et la rend sous forme JSON ; en cas d'echec (pas de serveur, mauvais
 * statut, JSON invalide) un JSONObject vide est rendu.
 */
public class JSONParser {

	private String url;
	private String type;

	public JSONParser(String url, String type) {
		this.url = url;
		this.type = type;
	}

	public Object getData() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// The connect timeout is 10 s and the read timeout 15 s, so an unreachable server
			// fails instead of blocking forever.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(15000);
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					Constantes.log("bad status " + connection.getResponseCode() + " for " + url);
					return new JSONObject();
				}
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
				StringBuilder body = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					// readLine strips line ends, so a newline is appended after each line.
					body.append(line).append('\n');
				}
				reader.close();
				if (type.equals(Constantes.DATA_TYPE_OBJECT)) {
					return new JSONObject(body.toString());
				}
				return body.toString();
			} finally {
				// Runs on every path, including the early return for a bad status.
				connection.disconnect();
			}
		} catch (Exception e) {
			Constantes.log("error while getting " + url + " : " + e.getMessage());
			return new JSONObject();
		}
	}
}
