package Sim.Routing;
