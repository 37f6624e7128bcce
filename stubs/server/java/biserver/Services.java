/*
 * Part of the BI server replacement: the services that keep what the app saves, one line each.
 */
package biserver;

class Services {

	static void registerAll(BiServer server) throws Exception {
		server.register("StaffComment", new StaffCommentService(server.data));
		server.register("Favorite", new FavoriteService(server.data));
		server.register("TurnSendComment", new TurnSendCommentService(server.data));
		server.register("DailyExpress", new DailyExpressService(server.data));
		server.register("gisintf/gis/coord/CoordCnvt84to54Controller/cityJudgeByLonLat.do", new GisCoordService(server.data));
		server.register("KPINew", new KpiService(server.data));
		server.register("KPI", new KpiService(server.data));
		server.register("MarketRadar", new MarketRadarService(server.data));
		server.register("FourPenetrate", new FourPenetrateService(server.data));
		server.register("Index", new IndexService(server.data));
	}
}
